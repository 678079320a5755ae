/*
 * Holds three fixed lists of Ant-style URL patterns that the security filters use to grant access:
 * public paths, equipment paths and probe paths. Each getter builds a new array on every call, so
 * a caller that changes the array it gets back does not affect later calls.
 */
package com.alroza.ppbe.agent.core.security.auth;

public class EndpointPaths {

    public String[] getPublicPaths() {
        return new String[]{
                "/*"
                , "/*/*"
                , "/assets/images/*.png"
                , "/assets/outlets/*.png"
                , "/assets/helpManual/**"
                , "/assets/css/**"
                , "/assets/fonts/**"
                , "/assets/i18n/**"
                , "/rest/v1/assets/rnd"
        };
    }

    /**
     * RoleAccessChecker lets the user role POST to these paths; other non-GET requests from that
     * role are refused.
     */
    public String[] getEquipmentPaths() {
        return new String[]{
                "/rest/v1/connected/equipment/connectionCheckRegister"
                , "/rest/v1/connected/equipment/register"
                , "/rest/v1/connected/equipment/keepalive"
                , "/rest/v1/connected/equipment/load_adjust"
                , "/rest/v1/ups/quick_control"
                , "/rest/v1/connected/equipment/unregister"
                , "/rest/v1/networkUpdate/agent/menu/settings"
                , "/rest/v1/connected/equipment/connectionCheckUnregister"
        };
    }

    /**
     * RoleAccessChecker checks these only for user-role GET requests; a match lets the request
     * through.
     */
    public String[] getProbePaths() {
        return new String[]{
                "/rest/v1/connected/equipment/probeSpec"
                , "/rest/v1/connected/equipment/probeLoadList"
        };
    }
}
