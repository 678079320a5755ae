package com.alroza.ppbe.core.xml.status.publish;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PduType.
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <pre>
 * &lt;simpleType name="PduType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="s"/>
 *     &lt;enumeration value="m"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "PduType")
@XmlEnum
public enum PduType
{
	/* Public Static Constants ************************************************************* */

    @XmlEnumValue("s")
    S("s"),
    @XmlEnumValue("m")
    M("m");

	/* Private Members ********************************************************************* */

    private final String value;

	/* Constructors ************************************************************************ */

    /**
	 * Constructor
	 */
	PduType(final String value)
    {
        // This is the string matched by fromValue and returned by value().
        this.value = value;
    }

	/* Public Methods ********************************************************************** */

    public String value()
    {
        // Returns the lowercase wire form, for example "s" for S, not the constant name.
        return this.value;
    }

    /**
     * The match is exact and case-sensitive, so "S" fails. Null also fails, because equals(null)
     * is false, and an IllegalArgumentException is thrown.
     */
    public static PduType fromValue(String value)
    {
        for(final PduType c: PduType.values())
        {
            if(c.value.equals(value))
            {
                return c;
            }
        }

        // The message is the rejected input itself, which is null when null was passed.
        throw new IllegalArgumentException(value);
    }
}
