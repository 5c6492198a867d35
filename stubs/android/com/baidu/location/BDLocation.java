// Stand-in for the Baidu location SDK (com.baidu.location), which no registry here serves and whose
// location service cannot be reached: one fix with the address the platform's Geocoder gave for it.
// Fields the Geocoder does not give are null; it has no Baidu city code, so getCityCode() is null.
package com.baidu.location;

import android.location.Address;

public class BDLocation {

    private String addrStr;
    private String country;
    private String countryCode;
    private String province;
    private String city;
    private String cityCode;

    BDLocation(Address address) {
        if (address != null) {
            addrStr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
            country = address.getCountryName();
            countryCode = address.getCountryCode();
            province = address.getAdminArea();
            city = address.getLocality();
        }
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }
}
