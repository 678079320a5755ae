package com.alroza.utility.ssl;

import com.alroza.utility.Persist;
import com.alroza.utility.PersistHelper;
import com.alroza.utility.StringUtils;
import com.alroza.utility.awarer.BoolValue;
import com.alroza.utility.awarer.IntValue;
import com.alroza.utility.awarer.LongValue;
import com.alroza.utility.awarer.StringValue;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This is the configuration for a keystore imported by a user
 */
public class CustomKeystore {

    /**
     * The file this object is restored from and stored to
     */
    private final String persistFilename = "./etc/keystore.xml";

    /**
     * If set, a custom keystore is used
     */
    private final BoolValue enable = new BoolValue();

    /**
     * The name of the keystore. Default: "customKeystore"
     */
    private final StringValue keystoreName = new StringValue();

    /**
     * The keypassphrase for decrypting keys. Default: ""
     */
    private final StringValue keyPassphrase = new StringValue();

    /**
     * The password for decrypting the keystore
     */
    private final StringValue keystorePwd = new StringValue();

    /**
     * The last result of our import. This is only for debug/message purposes. Default: -1.
     */
    private final IntValue lastSslImportResult = new IntValue();

    /**
     * The last date of our import. This is only for debug/message purposes. Default: -1.
     */
    private final LongValue lastSslImportDate = new LongValue();

    /**
     * singleton
     */
    private static CustomKeystore instance;

    /**
     * The definition of how to restore/store this object
     */
    private final Persist persistCustomKeystore = new Persist() {
        @Override
        public void store(Node xmlParent, Document xmlOwner) {
            // A DOMException from any create or append is swallowed; elements added before it stay
            // in the document and the later ones are missing.
            try {
                Element enableElem = xmlOwner.createElement("enable");
                Element keystoreNameElem = xmlOwner.createElement("keystoreName");
                Element keyPassphraseElem = xmlOwner.createElement("keyPassphrase");
                Element keystorePwdElem = xmlOwner.createElement("keystorePwd");
                Element lastSslImportResultElem = xmlOwner.createElement("lastSslImportResult");
                Element lastSslImportDateElem = xmlOwner.createElement("lastSslImportDate");

                // Each field gets its own named child of xmlParent, and restore finds them by
                // these same names, so renaming one here needs the same change there.
                xmlParent.appendChild(enableElem);
                xmlParent.appendChild(keystoreNameElem);
                xmlParent.appendChild(keyPassphraseElem);
                xmlParent.appendChild(keystorePwdElem);
                xmlParent.appendChild(lastSslImportResultElem);
                xmlParent.appendChild(lastSslImportDateElem);

                enable.store(enableElem, xmlOwner);
                keystoreName.store(keystoreNameElem, xmlOwner);
                keyPassphrase.store(keyPassphraseElem, xmlOwner);
                keystorePwd.store(keystorePwdElem, xmlOwner);
                lastSslImportResult.store(lastSslImportResultElem, xmlOwner);
                lastSslImportDate.store(lastSslImportDateElem, xmlOwner);
            } catch (DOMException e) {}
        }

        @Override
        public void restore(Node xmlParent) {
            NodeList nodes = xmlParent.getChildNodes();

            // Children are matched by name, so order does not matter and other nodes are skipped.
            // A field with no element keeps its current value, and a repeated element overwrites
            // the earlier one.
            for (int i = 0; i < nodes.getLength(); i++) {
                Node currentNode = nodes.item(i);
                String nodeName = currentNode.getNodeName();

                if (nodeName.equals("enable")) {
                    // Any text other than "true" in any case restores as false, including empty
                    // text.
                    enable.setValue(Boolean.parseBoolean(currentNode.getTextContent()));
                } else if (nodeName.equals("keystoreName")) {
                    if (currentNode.getTextContent() == null) {
                        keystoreName.setValue("");
                    } else {
                        keystoreName.setValue(currentNode.getTextContent());
                    }
                } else if (nodeName.equals("keyPassphrase")) {
                    if (currentNode.getTextContent() == null) {
                        keyPassphrase.setValue("");
                    } else {
                        keyPassphrase.setValue(currentNode.getTextContent());
                    }
                } else if (nodeName.equals("keystorePwd")) {
                    if (currentNode.getTextContent() == null) {
                        keystorePwd.setValue("");
                    } else {
                        keystorePwd.setValue(currentNode.getTextContent());
                    }
                } else if (nodeName.equals("lastSslImportResult")) {
                    // Missing or non-numeric text restores 0 here, not the -1 the constructor
                    // sets.
                    if (currentNode.getTextContent() == null) {
                        lastSslImportResult.setValue(0);
                    } else {
                        try {
                            lastSslImportResult.setValue(Integer.parseInt(currentNode.getTextContent()));
                        } catch (Exception e) {
                            lastSslImportResult.setValue(0);
                        }
                    }
                } else if (nodeName.equals("lastSslImportDate")) {
                    if (currentNode.getTextContent() == null) {
                        // Missing or unparsable text restores -1, the same as the constructor
                        // default; for example "12.5" gives -1.
                        lastSslImportDate.setValue(-1L);
                    } else {
                        try {
                            long dateVal = Long.parseLong(currentNode.getTextContent());
                            lastSslImportDate.setValue(dateVal);
                        } catch (Exception e) {
                            lastSslImportDate.setValue(-1L);
                        }
                    }
                }
            }
        }
    };

    /**
     * instance method
     * 
     * @return - the singleton object
     */
    public static CustomKeystore instance() {
        // Created on first call; nothing is read from the file until restore() is called.
        if (instance == null) {
            instance = new CustomKeystore();
        }
        return instance;
    }

    private CustomKeystore() {
        // reset() does not touch the import result and date, so their -1 defaults are set only
        // here and later reset() calls keep the last import status.
        reset();
        lastSslImportResult.setValue(-1);
        lastSslImportDate.setValue(-1L);
    }

    /**
     * Reset everything. Default keystore name.
     */
    public void reset() {
        enable.setValue(false);
        keystoreName.setValue("customKeystore");
        keyPassphrase.setValue("");
        keystorePwd.setValue("");
    }

    /**
     * set this value
     * 
     * @param enable - enable
     */
    public void setEnable(boolean enable) {
        this.enable.setValue(enable);
    }

    /**
     * set this value
     * 
     * @param result - result
     */
    public void setLastSslImportResult(int result) {
        this.lastSslImportResult.setValue(result);
    }

    /**
     * set this value
     * 
     * @param date - date
     */
    public void setLastSslImportDate(long date) {
        this.lastSslImportDate.setValue(date);
    }

    /**
     * set passphrase value
     * 
     * @param encrypt - if set, the passphrase is stored encrypted
     * @param keyPassphrase - passphrase
     */
    public void setKeyPassphrase(boolean encrypt, String keyPassphrase) {
        // Null clears the field. With encrypt set, the stored text is the encryptAdv output, so
        // getKeyPassphrase must be called with adv set to get the original back.
        if (keyPassphrase == null) {
            this.keyPassphrase.setValue("");
            return;
        }
        if (encrypt) {
            this.keyPassphrase.setValue(StringUtils.encryptAdv(keyPassphrase));
        } else {
            this.keyPassphrase.setValue(keyPassphrase);
        }
    }

    /**
     * set password value
     * 
     * @param encrypt - if set, the password is stored encrypted
     * @param keystorePwd - password
     */
    public void setKeystorePwd(boolean encrypt, String keystorePwd) {
        // Same rules as setKeyPassphrase: null clears the field, and encrypt decides whether
        // getKeystorePwd needs adv set.
        if (keystorePwd == null) {
            this.keystorePwd.setValue("");
            return;
        }
        if (encrypt) {
            this.keystorePwd.setValue(StringUtils.encryptAdv(keystorePwd));
        } else {
            this.keystorePwd.setValue(keystorePwd);
        }

    }

    /**
     * get this value
     * 
     * @return the value
     */
    public boolean isEnable() {
        return (enable.value());
    }

    /**
     * get this value
     * 
     * @return the value
     */
    public String getKeystoreName() {
        return keystoreName.value();
    }

    /**
     * get this value
     * 
     * @param adv - if set, the stored value is decrypted
     * @return the value
     */
    public String getKeyPassphrase(boolean adv) {
        // The adv flag must match how the value was set; with adv clear, an encrypted value comes
        // back in its stored form.
        if (keyPassphrase.value() == null) {
            return "";
        }
        if (adv) {
            return StringUtils.decryptAdv(keyPassphrase.value());
        } else {
            return keyPassphrase.value();
        }
    }

    /**
     * get this value
     * 
     * @param adv - if set, the stored value is decrypted
     * @return the value
     */
    public String getKeystorePwd(boolean adv) {
        if (keystorePwd.value() == null) {
            return "";
        }
        if (adv) {
            return StringUtils.decryptAdv(keystorePwd.value());
        } else {
            return keystorePwd.value();
        }
    }

    /**
     * get this value
     * 
     * @return the value
     */
    public int getLastSslImportResult() {
        return this.lastSslImportResult.value();
    }

    /**
     * get this value
     * 
     * @return the value
     */
    public long getLastSslImportDate() {
        return this.lastSslImportDate.value();
    }

    /**
     * return simple sanity check of the name, passphrase and password lengths. This does not
     * promise that the keystore can actually be opened.
     * 
     * @return true/false
     */
    public boolean isValid() {
        // The default name from reset() passes this check; only a null or empty name fails.
        if ((keystoreName.value() == null) || keystoreName.value().isEmpty()) {
            return false;
        }
        // Lengths are checked on the stored value, so for an encrypted passphrase or password they
        // apply to the encrypted text, not the input. The passphrase must be 4 to 1023 characters.
        if ((keyPassphrase.value() == null) || (keyPassphrase.value().length() < 4) || (keyPassphrase.value().length() > 1023)) {
            // NOTE: require a minimum of 4 chars for keyPassphrase.
            return false;
        }
        // Unlike the passphrase, the password has no upper length limit.
        if ((keystorePwd.value() == null) || (keystorePwd.value().length() < 6)) {
            // NOTE: require a minimum of 6 chars for keystore.
            return false;
        }
        return true;
    }

    /**
     * Calling this method will attempt to restore the instance of this class.
     */
    public synchronized void restore() {
        // store() uses the same file and name, so both methods read and write the same data; both
        // lock this instance.
        new PersistHelper(persistFilename, "customKeystore").restore(persistCustomKeystore);
    }

    /**
     * Calling this method will attempt to store this configuration to the persist file
     */
    public synchronized void store() {
        new PersistHelper(persistFilename, "customKeystore").store(persistCustomKeystore);
    }
}
