package com.zalraria.utils.json;

import static org.junit.Assert.assertEquals;

import com.zalraria.model.AreaBean;

import org.junit.Test;

public class JsonUtilsTest {

    @Test
    public void cityPickerListsFillNestedBeansByFieldName() {
        AreaBean area = JsonUtils.fromJson("{\"citylist\":[{\"name\":\"北京\",\"code\":11,"
                + "\"citys\":[{\"name\":\"北京市\",\"code\":\"1101\"}]}]}", AreaBean.class);
        AreaBean.City city = area.citylist.get(0).citys.get(0);
        assertEquals(11, area.citylist.get(0).code);
        assertEquals("北京市", city.name);
        assertEquals(1101, city.code);
    }
}
