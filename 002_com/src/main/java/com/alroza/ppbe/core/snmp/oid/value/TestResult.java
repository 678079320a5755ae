/*
 * Decodes self-test results as ordinal plus one, OK 1 through TEST_IN_PROGRESS 4; any other code
 * gives null.
 */
package com.alroza.ppbe.core.snmp.oid.value;

public enum TestResult {

	OK,
	FAILED,
	INVALID_TEST,
	TEST_IN_PROGRESS,
	;

	public int getCode(){
		return ordinal() + 1;
	}

	public static TestResult fromCode(int code){
		for(TestResult item: TestResult.values()){
			Integer itemCode = item.getCode();
			if((itemCode != null) && (itemCode  == code)){
				return item;
			}
		}

		return null;
	}
}
