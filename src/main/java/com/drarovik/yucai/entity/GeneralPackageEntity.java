package com.drarovik.yucai.entity;

/**
 * 网校:全科套餐,字段与班级相同(target_type 为 package)
 */
public class GeneralPackageEntity extends ClassEntity {
}
