/*
 * Loads PDU information from the pduInformations.xml classpath resource and indexes its layouts by
 * model name for lookup.
 */
package com.alroza.ppbe.core.pduinfo;

import com.alroza.ppbe.jaxb.pduInformations.PduInformations;
import com.alroza.ppbe.jaxb.pduInformations.PduInformationsFactory;

import java.net.URL;
import java.util.HashMap;

public class PduInformationsHolder {
    /**
     * Private lock that serializes concurrent load() calls; the getters read the fields without
     * it.
     */
    private Object lock = new Object();
    PduInformations pduInformations;
    HashMap<String, PduInformations.Layout> layoutsByModel;
    
    /**
     * When the class loader or the resource is missing, or the factory returns null, the method
     * returns before building the map, so after a first such call both getters return null.
     */
    public void load(){
        synchronized(lock) {
            ClassLoader classLoader = getClass().getClassLoader();
            if(classLoader != null) {
                URL informationsFileUrl = classLoader.getResource("pduInformations.xml");
                if(informationsFileUrl != null) {
                    pduInformations = PduInformationsFactory.getInstance().factory(informationsFileUrl);
                } 
            }
            if(pduInformations == null){
                return;
            }


            layoutsByModel = new HashMap<>();
            // A later layout with the same model name replaces an earlier one.
            for(PduInformations.Layout layout : pduInformations.getLayout()){
                layoutsByModel.put(layout.getModelName(), layout);
            }
        }
    }

    public HashMap<String, PduInformations.Layout> getLayoutsByModel() {
        return layoutsByModel;
    }

    public PduInformations getPduInformations() {
        return pduInformations;
    }
}
