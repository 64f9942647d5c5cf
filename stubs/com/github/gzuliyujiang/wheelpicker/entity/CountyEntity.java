// Stand-in for AndroidPicker (com.github.gzuliyujiang.wheelpicker, not served): a picked county.
package com.github.gzuliyujiang.wheelpicker.entity;

public class CountyEntity extends AddressEntity {
    public CountyEntity(String name) {
        super(name);
    }
}
