/*
 * Loads a list of CountryEnergyInfo records with Jackson from the classpath resource
 * CountryEnergyInfo.json. The load happens once, in the constructor, and all() returns that list.
 */
package com.alroza.ppbe.core.country.info;

import com.alroza.utility.Logger;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.net.URL;
import java.util.ArrayList;

public class CountryEnergyInfos {
    ArrayList<CountryEnergyInfo> alls;

    public CountryEnergyInfos() {
        // Starts as an empty list, so all() still returns an empty, non-null list when there is no
        // class loader, the resource is missing or parsing throws. In the last case the exception
        // is only logged.
        alls = new ArrayList<>();
        // init this alls from the json file
        try {
            ClassLoader classLoader = getClass().getClassLoader();
            if (classLoader != null) {
                URL url = classLoader.getResource("CountryEnergyInfo.json");
                if (url != null) {
                    ObjectMapper mapper = new ObjectMapper();
                    mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
                    // Lets a file that holds a single JSON object, rather than an array, load as a
                    // one-element list.
                    mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);

                    alls = mapper.readValue(url, new TypeReference<ArrayList<CountryEnergyInfo>>() {
                    });
                }
            }
        } catch (Exception e) {
            Logger.println(e);
        }
    }

    public ArrayList<CountryEnergyInfo> all() {
        return alls;
    }


}
