package cn.mp.ms.common.service.impl;

import cn.mp.ms.common.mybatis.BaseMapper;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 公用Service实现，持有由 Spring 注入的调用方 mapper
 *
 * @param <M> mapper
 * @param <T> 实体
 * @param <I> 主键
 */
public abstract class ServiceImpl<M extends BaseMapper<T>, T, I> {

    @Autowired
    protected M mapper;

}
