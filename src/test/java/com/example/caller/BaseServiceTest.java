/*
 * Starts a Spring test context from the nested Config class. It builds a data source from
 * db.properties, runs schema.sql against it, creates a MyBatis session factory, scans for mappers
 * extending BaseMapper, and registers StudentService. The service methods delegate to the mapper
 * field that BaseService supplies, so the test exercises the inherited generic CRUD methods
 * against a live database. The database named in db.properties must be reachable, and schema.sql
 * must create t_student.
 */
package com.example.caller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import cn.mp.ms.common.mybatis.BaseMapper;
import cn.mp.ms.common.service.BaseService;

import java.util.Arrays;
import java.util.List;

import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.sql.DataSource;

import org.apache.ibatis.session.SqlSessionFactory;
import org.junit.jupiter.api.Test;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.stereotype.Service;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

import tk.mybatis.spring.annotation.MapperScan;

/**
 * Job 6: a caller's entity, mapper and service over BaseMapper and BaseService, on MariaDB.
 */
@SpringJUnitConfig(BaseServiceTest.Config.class)
public class BaseServiceTest {

    /**
     * Mapped to t_student. With the JDBC generator, insert is expected to fill the id from the
     * database-generated key, which the test then checks is not null.
     */
    @Table(name = "t_student")
    public static class Student {
        @Id
        @GeneratedValue(generator = "JDBC")
        private Long id;
        private String name;
        private Integer age;

        /**
         * The no-argument constructor and setters are needed so that result rows can be mapped
         * back into Student objects.
         */
        public Student() {
        }

        public Student(String name, Integer age) {
            this.name = name;
            this.age = age;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getAge() {
            return age;
        }

        public void setAge(Integer age) {
            this.age = age;
        }
    }

    /**
     * Declares no methods of its own: everything comes from BaseMapper, and the MapperScan marker
     * finds it only because it extends BaseMapper.
     */
    public interface StudentMapper extends BaseMapper<Student> {
    }

    /**
     * The type arguments are the mapper, the entity and the key type. The protected mapper field
     * it uses is inherited from BaseService.
     */
    @Service
    public static class StudentService extends BaseService<StudentMapper, Student, Long> {
        public Student add(String name, int age) {
            Student student = new Student(name, age);
            mapper.insert(student);
            return student;
        }

        public int addAll(List<Student> students) {
            // Returns the number of rows inserted, which the test expects to be 2 for two
            // students.
            return mapper.insertList(students);
        }

        /**
         * Takes the ids as one comma-separated string, not as a list.
         */
        public List<Student> findByIds(String ids) {
            return mapper.selectByIds(ids);
        }

        public Student find(Long id) {
            return mapper.selectByPrimaryKey(id);
        }

        public int remove(Long id) {
            return mapper.deleteByPrimaryKey(id);
        }
    }

    @Configuration
    @PropertySource("classpath:db.properties")
    @MapperScan(basePackageClasses = StudentMapper.class, markerInterface = BaseMapper.class)
    public static class Config {
        @Bean
        public DataSource dataSource(@Value("${jdbc.url}") String url, @Value("${jdbc.username}") String username,
                                     @Value("${jdbc.password}") String password) {
            // schema.sql runs as soon as the bean is created, so the table exists before any
            // mapper call. It runs again on every context start.
            DriverManagerDataSource dataSource = new DriverManagerDataSource(url, username, password);
            new ResourceDatabasePopulator(new ClassPathResource("schema.sql")).execute(dataSource);
            return dataSource;
        }

        @Bean
        public SqlSessionFactory sqlSessionFactory(DataSource dataSource) throws Exception {
            SqlSessionFactoryBean factory = new SqlSessionFactoryBean();
            factory.setDataSource(dataSource);
            // No mapper XML locations are set; every statement comes from the generic BaseMapper
            // methods.
            return factory.getObject();
        }

        @Bean
        public StudentService studentService() {
            // Declared as a bean explicitly because Config does no component scanning.
            return new StudentService();
        }
    }

    @Autowired
    private StudentService studentService;

    @Test
    public void crudThroughTheInjectedMapper() {
        Student first = studentService.add("Li Lei", 12);
        assertNotNull(first.getId());
        assertEquals(2, studentService.addAll(Arrays.asList(new Student("Han Meimei", 11), new Student("Lucy", 13))));

        Student found = studentService.find(first.getId());
        assertEquals("Li Lei", found.getName());
        assertEquals(Integer.valueOf(12), found.getAge());

        // Assumes the two rows from addAll took the next two ids: if first has id 5, the string is
        // "5,6,7". Inserts from elsewhere in between would break the count of 3.
        List<Student> all = studentService.findByIds(first.getId() + "," + (first.getId() + 1) + "," + (first.getId() + 2));
        assertEquals(3, all.size());

        // Exactly one row is deleted, after which looking up the same id returns null.
        assertEquals(1, studentService.remove(first.getId()));
        assertNull(studentService.find(first.getId()));
    }

}
