package com.alroza.ppbe.center.core;

import com.alroza.ppbe.center.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.center.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.CoreContext;
import com.alroza.ppbe.core.pdnc.DeviceInfo;
import com.alroza.ppbe.core.codec.ExplorerListener;
import com.alroza.ppbe.core.codec.NetworkDeviceExplorer;
import com.alroza.ppbe.core.xml.network.device.Progress;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.utility.Timer;

import java.util.HashMap;

/**
 * The centre's device context: its core (the team layer's services, CoreContext) and the search
 * service that connection checks send their search packets through.
 */
public class AppContext {
    private static final AppContext instance = new AppContext();

    private NetworkDeviceExplorer searchService;

    public static AppContext getInstance() {
        return instance;
    }

    /**
     * The core starts on first use, without the trap receiver.
     */
    public CoreContext getCore() {
        return CoreContext.getInstance(false);
    }

    /**
     * One explorer for the centre ("management"), asking with the centre's UID and encryption key.
     */
    public synchronized NetworkDeviceExplorer getSearchService() {
        if (searchService == null) {
            final DbSystemPreference preference = SpringUtilCenter.getBean(DbSystemPreferenceService.class)
                    .getDbSystemPreference();
            searchService = new NetworkDeviceExplorer(new HashMap<Long, ConnectionSettings>(),
                    new Timer("Center Search Timer", true), new ExplorerListener() {
                        public void onDeviceFound(DeviceInfo deviceInfo) {
                        }

                        public void onProgress(Progress progress) {
                        }

                        public String getEncryptionKey() {
                            return preference.getEncryptionKey();
                        }

                        public String getUid() {
                            return preference.getUid();
                        }

                        public void onAccountInfo(String userName, String password, String auth,
                                String newPassword, String vendorName) {
                        }

                        public void finish() {
                        }
                    }, "management");
        }
        return searchService;
    }
}
