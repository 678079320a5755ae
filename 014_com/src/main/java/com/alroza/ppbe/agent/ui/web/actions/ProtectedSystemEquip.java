/*
 * Struts action that fills an EquipmentForm with the outlet layout of the current model from
 * SystemState. It sets the outlet count, 1-based labels and values, one OutletImage per outlet,
 * the ids of NCL or surge-only outlets, the model name and the UPS name, then forwards to
 * PROTECTED_SYSTEM_EQUIP. When the model has one image or none, eight outlets are assumed, and the
 * image under key 0, if present, is repeated for each.
 */
package com.alroza.ppbe.agent.ui.web.actions;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.SystemState;
import com.alroza.ppbe.agent.core.xml.power.equip.OutletImage;
import com.alroza.ppbe.agent.ui.web.forms.EquipmentForm;
import com.alroza.ppbe.core.json.outlet.Layout;
import com.alroza.ppbe.core.json.outlet.Outlet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ProtectedSystemEquip extends Action {
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, 
                                 HttpServletResponse response) throws Exception {
        EquipmentForm f = (EquipmentForm)form;
        HashMap outletMap = SystemState.getInstance().getOutletModel().getOutletImages();
        String model = SystemState.getInstance().getOutletModel().getModelName();
        boolean hasOutlets = true;
        int outletAmount = outletMap.size();
        // One image or none counts as no per-outlet images. The count then falls back to eight so
        // the labels below still cover eight outlets.
        if (outletAmount <= 1) {
            hasOutlets = false;
            outletAmount = 8; // 8 by default
        }
        String[] outletLabels = new String[outletAmount];
        String[] outletValues = new String[outletAmount];
        // Ids are 1-based: with three outlets, labels are "#1" to "#3" and values "1" to "3".
        for (int i = 0; i < outletAmount; i++) {
            int outletId = i + 1;
            outletLabels[i] = "#" + outletId;
            outletValues[i] = String.valueOf(outletId);
        }
        Vector<OutletImage> images = new Vector<OutletImage>();
        String image = null;
        if (hasOutlets) {
            Iterator outlets = outletMap.entrySet().iterator();
            // HashMap iteration order is unspecified, so images follow map order, not outlet
            // number.
            while (outlets.hasNext()) {
                Map.Entry entry = (Map.Entry)outlets.next(); 
                image = (String)entry.getValue();
                images.add(new OutletImage(image, true, false));
            }
        } else {
            // single
            image = (String)outletMap.get(0);
            if (image != null) {
                for (int i = 0; i < outletAmount; i++) {
                    images.add(new OutletImage(image, false, false));
                }
            }
        }
        StringBuffer nclLabels = new StringBuffer();
        Layout layout = SystemState.getInstance().getOutletModel().getLayout();
        if (layout != null) {
            List<Outlet> outlets = layout.getOutlet();
            for (Outlet outlet : outlets) {
                // Ids are space-separated with a trailing space, so outlets 3 and 4 give "3 4 ". A
                // null layout leaves the string empty.
                if (outlet.isNcl() || outlet.isSurgeOnly()) {
                    nclLabels.append(outlet.getId()).append(" ");
                }
            }
        }
        // Whether the outlet preview is hidden comes straight from the model's panel-only flag.
        f.setValue("outletPreviewHide", SystemState.getInstance().getOutletModel().isPanelOnly());
        f.setValue("outletAmount", String.valueOf(outletAmount));
        f.setValue("outletLabels", outletLabels);
        f.setValue("outletValues", outletValues);
        f.setValue("outletImages", images);
        f.setValue("model", model);
        f.setValue("nclOutlets", nclLabels.toString());
        f.setValue("deviceName", AgentContext.getInstance().getDeviceConfig().getUps().getUpsName().value());

        return mapping.findForward("PROTECTED_SYSTEM_EQUIP");
    }
}
