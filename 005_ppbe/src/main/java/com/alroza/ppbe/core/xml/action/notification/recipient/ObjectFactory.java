/*
 * Registry for the recipient-package JAXB model. Each no-argument method returns a new, empty bean
 * for the unmarshaller or a caller to fill. Each @XmlElementDecl overload wraps an existing bean
 * in a JAXBElement whose tag comes from a matching static QName. The QNames use the empty
 * namespace, so these elements are unqualified. The factory keeps no state between calls.
 */
package com.alroza.ppbe.core.xml.action.notification.recipient;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _PreservedFacilityFilters_QNAME = new QName("", "preservedFacilityFilters");
    private final static QName _Result_QNAME = new QName("", "result");
    private final static QName _ActivationDay_QNAME = new QName("", "activationDay");
    private final static QName _PreservedEventFilters_QNAME = new QName("", "preservedEventFilters");
    private final static QName _Recipients_QNAME = new QName("", "recipients");
    private final static QName _Test_QNAME = new QName("", "test");
    private final static QName _ActivationTime_QNAME = new QName("", "activationTime");
    private final static QName _Successful_QNAME = new QName("", "successful");
    private final static QName _RecipientPresent_QNAME = new QName("", "recipientPresent");
    private final static QName _Recipient_QNAME = new QName("", "recipient");
    private final static QName _RecipientSetup_QNAME = new QName("", "recipientSetup");

    /**
     * JAXB needs a public no-argument constructor to create the registry reflectively.
     */
    public ObjectFactory() {
    }

    /**
     * Returns a recipient with every field null; its checkedNode list is created only on the first
     * getCheckedNode call.
     */
    public Recipient createRecipient() {
        return new Recipient();
    }

    public Successful createSuccessful() {
        return new Successful();
    }

    public PreservedEventFilters createPreservedEventFilters() {
        return new PreservedEventFilters();
    }

    public Result createResult() {
        return new Result();
    }

    public Test createTest() {
        return new Test();
    }

    public RecipientPresent createRecipientPresent() {
        return new RecipientPresent();
    }

    /**
     * The setup bean starts with recipient and action null, even though both fields are annotated
     * as required elements.
     */
    public RecipientSetup createRecipientSetup() {
        return new RecipientSetup();
    }

    public ActivationTime createActivationTime() {
        return new ActivationTime();
    }

    public Recipients createRecipients() {
        return new Recipients();
    }

    public PreservedFacilityFilters createPreservedFacilityFilters() {
        return new PreservedFacilityFilters();
    }

    public ActivationDay createActivationDay() {
        return new ActivationDay();
    }

    @XmlElementDecl(namespace = "", name = "preservedFacilityFilters")
    public JAXBElement<PreservedFacilityFilters> createPreservedFacilityFilters(PreservedFacilityFilters value) {
        // A null scope declares the element globally rather than inside a particular enclosing
        // type.
        return new JAXBElement<PreservedFacilityFilters>(_PreservedFacilityFilters_QNAME, PreservedFacilityFilters.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "result")
    public JAXBElement<Result> createResult(Result value) {
        return new JAXBElement<Result>(_Result_QNAME, Result.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "activationDay")
    public JAXBElement<ActivationDay> createActivationDay(ActivationDay value) {
        return new JAXBElement<ActivationDay>(_ActivationDay_QNAME, ActivationDay.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "preservedEventFilters")
    public JAXBElement<PreservedEventFilters> createPreservedEventFilters(PreservedEventFilters value) {
        return new JAXBElement<PreservedEventFilters>(_PreservedEventFilters_QNAME, PreservedEventFilters.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "recipients")
    public JAXBElement<Recipients> createRecipients(Recipients value) {
        return new JAXBElement<Recipients>(_Recipients_QNAME, Recipients.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "test")
    public JAXBElement<Test> createTest(Test value) {
        return new JAXBElement<Test>(_Test_QNAME, Test.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "activationTime")
    public JAXBElement<ActivationTime> createActivationTime(ActivationTime value) {
        // ActivationTime also lacks @XmlRootElement, so this overload supplies its activationTime
        // tag when it stands alone.
        return new JAXBElement<ActivationTime>(_ActivationTime_QNAME, ActivationTime.class, null, value);
    }

    /**
     * This successful declaration is separate from the same-named one in the email package; each
     * wraps its own package's Successful class.
     */
    @XmlElementDecl(namespace = "", name = "successful")
    public JAXBElement<Successful> createSuccessful(Successful value) {
        return new JAXBElement<Successful>(_Successful_QNAME, Successful.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "recipientPresent")
    public JAXBElement<RecipientPresent> createRecipientPresent(RecipientPresent value) {
        return new JAXBElement<RecipientPresent>(_RecipientPresent_QNAME, RecipientPresent.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "recipient")
    public JAXBElement<Recipient> createRecipient(Recipient value) {
        // Recipient has no root annotation either; the wrapper names it recipient, matching the
        // element name of the field inside RecipientSetup.
        return new JAXBElement<Recipient>(_Recipient_QNAME, Recipient.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "recipientSetup")
    public JAXBElement<RecipientSetup> createRecipientSetup(RecipientSetup value) {
        return new JAXBElement<RecipientSetup>(_RecipientSetup_QNAME, RecipientSetup.class, null, value);
    }

}
