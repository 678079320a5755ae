package com.alroza.ppbe.snmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.DemandListener;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.OidException;
import com.alroza.ppbe.core.snmp.OidKey;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpDemand;
import com.alroza.ppbe.core.snmp.SnmpRequest;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.Test;

class SnmpDemandTest {

    private final List<String> calls = new ArrayList<>();

    private final DemandListener<List<String>> listener = new DemandListener<List<String>>(calls) {
        @Override
        public void demandDone(SnmpRequest request) {
            context.add("done " + request.getAddress());
        }

        @Override
        public void demandFailed(SnmpRequest request) {
            context.add("failed " + request.getAddress());
        }
    };

    private SnmpDemand demand() {
        return new SnmpDemand(RequestType.SNMP_QUERY_DEMAND, "127.0.0.1", ConnectionSettings.SnmpVersion.V1,
                null, EnterpriseType.CPS, listener);
    }

    private static SnmpVariable<String> variable(OidKey key) {
        SnmpVariable<String> v = new SnmpVariable<>(String.class);
        v.oid = key;
        return v;
    }

    @Test
    void doneAndErrorReachTheListener() {
        SnmpDemand d = demand();
        d.done();
        d.onError();
        assertEquals(List.of("done 127.0.0.1", "failed 127.0.0.1"), calls);
    }

    @Test
    void variableWithoutOidForTheEnterpriseIsSkipped() {
        OidKey missing = new OidKey() {
            public String name() {
                return "MISSING";
            }

            public String getOid(EnterpriseType e) throws OidException {
                throw new OidException(name(), e.name());
            }
        };
        SnmpDemand d = demand();
        d.addVariable(variable(missing));
        assertNull(d.findVariable(missing));
        assertFalse(d.variables().hasMoreElements());
    }

    @Test
    void repeatedOidReplacesTheLookupButKeepsBothInTheList() {
        OidKey key = new OidKey() {
            public String name() {
                return "NAME";
            }

            public String getOid(EnterpriseType e) {
                return "1.3.6.1.2.1.1.5";
            }
        };
        SnmpVariable<String> first = variable(key);
        SnmpVariable<String> second = variable(key);
        SnmpDemand d = demand();
        d.addVariable(first);
        d.addVariable(second);
        assertSame(second, d.findVariableByOid("1.3.6.1.2.1.1.5"));
        assertEquals(2, Collections.list(d.variables()).size());
    }
}
