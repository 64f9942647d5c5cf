// Stand-in for AndroidPicker (com.github.gzuliyujiang.wheelpicker, not served): a picked province.
package com.github.gzuliyujiang.wheelpicker.entity;

public class ProvinceEntity extends AddressEntity {
    public ProvinceEntity(String name) {
        super(name);
    }
}
