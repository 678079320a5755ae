package com.alroza.ppbe.core.json.reply;

/**
 * Only holds one ReplyPayload under the ppbe property, the envelope of a json reply. It creates no
 * instances itself.
 */
public class ReplyPayloadFactory {
    private ReplyPayload ppbe;

    public void setPpbe(ReplyPayload ppbe) {
        this.ppbe = ppbe;
    }
    public ReplyPayload getPpbe() {
        return ppbe;
    }
}
