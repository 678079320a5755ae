/*
 * Reports the outcome of a test receipt back to the owning core. sendTestReceipt creates it with
 * the target as name, the language as label and the receipt type, and setStatus stores the status
 * in the owner field for that type. Types other than 0, 1 and 3 are ignored, which leaves the
 * owner's stored statuses unchanged.
 */
package com.alroza.ppbe.center.core;

import com.alroza.ppbe.core.receipt.ReceiptCallback;

class CenterCore$32$1
implements ReceiptCallback {
    final String name;
    final String label;
    final int type;
    final CenterCore$32 parent;

    CenterCore$32$1(CenterCore$32 service, String name, String label, int type) {
        this.parent = service;
        this.name = name;
        this.label = label;
        this.type = type;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    public void setStatus(int status) {
        if (this.type == 1) {
            this.parent.owner.receiptStatusOne = status;
        } else if (this.type == 0) {
            this.parent.owner.receiptStatusZero = status;
        } else if (this.type == 3) {
            this.parent.owner.receiptStatusThree = status;
        }
    }

    public int getDefaultValue() {
        return 0;
    }

    @Override
    public int getType() {
        return this.type;
    }
}
