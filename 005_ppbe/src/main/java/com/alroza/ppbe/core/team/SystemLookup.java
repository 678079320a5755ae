package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.lookup.LookupEntry;

public interface SystemLookup {
    LookupEntry resolve(String label);
}
