package cn.mp.ms.common.service;

import cn.mp.ms.common.mybatis.BaseMapper;
import cn.mp.ms.common.service.impl.ServiceImpl;

/**
 * 公用Service
 *
 * @param <M> M
 * @param <T> T
 * @param <I> I
 */
public abstract class BaseService<M extends BaseMapper<T>, T, I> extends ServiceImpl<M, T, I> {
}
