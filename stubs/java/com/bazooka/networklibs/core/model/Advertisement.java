package com.bazooka.networklibs.core.model;

/**
 * Stand-in for the maker's ad-settings model (Gson): the answer's data holds it under
 * "advertisement"; local is the country code the app fills in after the lookup.
 */
public class Advertisement {
    private Advertisement advertisement;
    private String local;
    private String packageName;
    private String urlTarget;

    public Advertisement getAdvertisement() {
        return advertisement;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    @Override
    public String toString() {
        return "Advertisement{local='" + local + "', packageName='" + packageName + "', urlTarget='" + urlTarget + "'}";
    }
}
