package com.drarovik.yucai.entity;

/**
 * 网校：单科套餐,字段与班级相同
 */
public class SinglePackageEntity extends ClassEntity {
}
