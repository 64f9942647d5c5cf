// Stand-in for AndroidPicker (com.github.gzuliyujiang.wheelpicker, not served): a picked city.
package com.github.gzuliyujiang.wheelpicker.entity;

public class CityEntity extends AddressEntity {
    public CityEntity(String name) {
        super(name);
    }
}
