package com.alroza.ppbe.core.xml.status.publish;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SensitivityMode.
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <pre>
 * &lt;simpleType name="SensitivityMode">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="lo"/>
 *     &lt;enumeration value="mid"/>
 *     &lt;enumeration value="hi"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "SensitivityMode")
@XmlEnum
public enum SensitivityMode
{
	/* Public Static Constants ************************************************************* */

    @XmlEnumValue("lo")
    LO("lo"),
    /**
     * The wire value "mid" must match the string passed to the constructor. JAXB uses the
     * annotation, while fromValue uses the field.
     */
    @XmlEnumValue("mid")
    MID("mid"),
    @XmlEnumValue("hi")
    HI("hi");

	/* Private Members ********************************************************************* */

    private final String value;

	/* Constructors ************************************************************************ */

    /**
	 * Constructor
	 */
	SensitivityMode(final String value)
    {
        // This is the string matched by fromValue and returned by value().
        this.value = value;
    }

	/* Public Methods ********************************************************************** */

    public String value()
    {
        // Returns the lowercase wire form, such as "hi" for HI, not the constant name.
        return this.value;
    }

    /**
     * The match is exact and case-sensitive, so "HI" or "Mid" fail. Null fails too, because
     * equals(null) is false.
     */
    public static SensitivityMode fromValue(String value)
    {
        for(final SensitivityMode c: SensitivityMode.values())
        {
            if(c.value.equals(value))
            {
                return c;
            }
        }

        // An unknown or null input ends here. The exception message is the rejected value.
        throw new IllegalArgumentException(value);
    }
}
