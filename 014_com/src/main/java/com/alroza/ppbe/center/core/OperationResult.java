/*
 * Four outcomes an operation can report: FAILED, EXIST, SUCCESS, ABORT.
 */
package com.alroza.ppbe.center.core;

public enum OperationResult {
    FAILED, EXIST, SUCCESS, ABORT
}
