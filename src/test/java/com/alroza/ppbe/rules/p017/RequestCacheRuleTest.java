package com.alroza.ppbe.rules.p017;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.alroza.ppbe.core.xml.registry.Registry;
import com.alroza.ppbe.core.xml.registry.Request;
import com.alroza.ppbe.core.xml.registry.Requests;
import com.alroza.ppbe.core.xmlservice.ErrorCodes;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.xmlservice.CommandRequest;
import com.alroza.ppbe.slave.core.xmlservice.RequestCache;

import org.junit.jupiter.api.Test;

/**
 * The client's XML service keeps the last seven commands it served; an eighth drops the one
 * used least recently, and a command the registry does not list is refused.
 */
class RequestCacheRuleTest {

	private static Registry registry(int commands) {
		Requests requests = new Requests();
		for (int i = 1; i <= commands; i++) {
			Request request = new Request();
			request.setCommand("c" + i);
			requests.getRequests().add(request);
		}
		Registry registry = new Registry();
		registry.setRequests(requests);
		return registry;
	}

	@Test
	void theLeastRecentlyUsedCommandIsDroppedFirst() throws Exception {
		RequestCache cache = new RequestCache(registry(8));
		CommandRequest first = cache.acquire("c1");
		CommandRequest second = cache.acquire("c2");
		for (int i = 3; i <= 7; i++) {
			cache.acquire("c" + i);
		}
		assertSame(first, cache.acquire("c1"));   // c1 is used again, so c2 is now the oldest
		cache.acquire("c8");

		assertSame(first, cache.acquire("c1"));
		assertNotSame(second, cache.acquire("c2"));
	}

	@Test
	void aCommandOutsideTheRegistryIsUnsupported() {
		RequestCache cache = new RequestCache(registry(1));
		RequestException e = assertThrows(RequestException.class, () -> cache.acquire("unknown"));
		assertEquals(ErrorCodes.UNSUPPORTED_COMMAND, e.getErrCode());
	}
}
