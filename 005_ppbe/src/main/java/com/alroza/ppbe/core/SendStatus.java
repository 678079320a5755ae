/*
 * Lists six send outcomes, ordinals 0 to 5 in declaration order.
 */
package com.alroza.ppbe.core;

public enum SendStatus {
    NONE,//	0
    ONGOING,//	1
    SENT,//	2
    DENIED,//	3
    FAILED,//	4
    SERVICE_DISABLED;	//5
}
