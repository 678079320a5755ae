package com.alroza.utility.awarer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** A value tells its awarers of a change; two linked awarers both hear it and both must accept. */
class LinkedVaryAwarerTest {

	@Test
	void linkedAwarersHearEachChangeOnceAndVetoTogether() throws Exception {
		List<String> heard = new ArrayList<>();
		VaryAwarer recorder = new YesVaryAwarer() {
			@Override
			public boolean onChanged(int oldValue, int newValue) {
				heard.add(oldValue + "->" + newValue);
				return true;
			}

			@Override
			public void done() {
				heard.add("done");
			}
		};
		VaryAwarer intOnlyNo = new VaryAwarer() {
			@Override
			public boolean onChanged(int oldValue, int newValue) {
				return false;
			}
		};
		IntValue v = new IntValue();
		LinkedVaryAwarer linked = new LinkedVaryAwarer(recorder, intOnlyNo);
		v.setAwarer(linked);

		v.setValue(5);
		v.setValue(5);
		assertEquals(List.of("0->5", "done"), heard, "an equal value notifies nobody");
		assertEquals(5, v.value());

		assertFalse(linked.onChanged(1, 2), "one awarer refusing refuses the change");
		// An overload that only the first implements is its answer alone.
		assertEquals(true, linked.onChanged("a", "b"));
		// An overload that neither implements is reported as omitted.
		VaryAwarer none = new VaryAwarer() {
		};
		assertThrows(OmitOnChangeMethodException.class, () -> new LinkedVaryAwarer(none, null).onChanged(1L, 2L));
	}
}
