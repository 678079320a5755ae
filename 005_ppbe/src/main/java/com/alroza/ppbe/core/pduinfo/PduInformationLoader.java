/*
 * Reads the pduInformations.xml classpath resource through PduInformationsFactory and indexes its
 * layouts by model name in a HashMap. load must run before the getters return data; until then, or
 * when the resource is missing, both return null. The work inside load holds a private lock, so
 * concurrent calls to load run one at a time.
 */
package com.alroza.ppbe.core.pduinfo;

import com.alroza.ppbe.jaxb.pduInformations.PduInformations;
import com.alroza.ppbe.jaxb.pduInformations.PduInformationsFactory;

import java.net.URL;
import java.util.HashMap;

public class PduInformationLoader
{
    private Object lock = new Object();
    PduInformations pduInformations;
    HashMap<String, PduInformations.Layout> layoutsByModel;
    
    public void load()
    {
        synchronized(lock)
        {
            // A break leaves pduInformations as it was, which is null on a first call, so the
            // check below returns before building the index.
            do
            {
                ClassLoader classLoader = getClass().getClassLoader();
                if (classLoader == null)
                {
                    break;
                }
                
                URL pduInformationsUrl = classLoader.getResource("pduInformations.xml");
                
                if (pduInformationsUrl == null)
                {
                    break;
                }
    
                pduInformations = PduInformationsFactory.getInstance().factory(pduInformationsUrl);
            }
            while(false);
            
            if (pduInformations == null)
            {
                return;
            }
            
            // Index the layouts by their model name
            layoutsByModel = new HashMap<String, PduInformations.Layout>();
            
            // A later layout with the same model name replaces the earlier one, so two layouts
            // sharing a name leave only the second in the map.
            for (PduInformations.Layout layout : pduInformations.getLayout())
            {
                layoutsByModel.put(layout.getModelName(), layout);
            }
        }
    }

    public HashMap<String, PduInformations.Layout> getLayoutsByModel()
    {
        return layoutsByModel;
    }

    public PduInformations getPduInformations()
    {
        return pduInformations;
    }
}
