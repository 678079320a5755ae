package com.alroza.ppbe.core.xml.status.publish;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Output complex type.
 * </p>
 * <p>
 * the following schema fragment specifies the expected content contained within this class.
 * </p>
 * 
 * <pre>
 * &lt;complexType name="Output">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="s" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="v" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="vp2" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="vp3" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="f" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="fp2" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="fp3" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="l" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="lp2" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="lp3" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="w" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="wp1" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="wp2" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="wp3" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="o" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="b" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="i" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="u" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="g" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="p" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="a" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="n" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="t" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="c" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="d" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="e" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="y" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="z" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="h" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="j" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="q" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="r" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="x" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="xu" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="m" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="ee" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="ye" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="sb" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="jb" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="wb" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="so" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="ho" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="wo" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="qo" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="xo" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="ba" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="bov" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="oc" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="sp" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="ap" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="jt" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="wt" type="{http://www.w3.org/2001/XMLSchema}float" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Output")
public class Output
{
	/* Attributes ************************************************************************** */

	@XmlAttribute
	protected String s;
	@XmlAttribute
	protected Float v;
	@XmlAttribute
	protected Float vp2;
	@XmlAttribute
	protected Float vp3;
	/**
	 * f, fp2 and fp3 are Float, while l, lp2 and lp3 below are Integer. Code reading these
	 * families together must unbox them differently.
	 */
	@XmlAttribute
	protected Float f;
	@XmlAttribute
	protected Float fp2;
	@XmlAttribute
	protected Float fp3;
	/**
	 * The l family is the only Integer group among the numeric trios. A fractional value in its
	 * attribute cannot be held here.
	 */
	@XmlAttribute
	protected Integer l;
	@XmlAttribute
	protected Integer lp2;
	@XmlAttribute
	protected Integer lp3;
	/**
	 * w has four members, w and wp1 to wp3, while v, f and l have only the p2 and p3 variants.
	 */
	@XmlAttribute
	protected Float w;
	@XmlAttribute
	protected Float wp1;
	@XmlAttribute
	protected Float wp2;
	@XmlAttribute
	protected Float wp3;
	@XmlAttribute
	protected String o;
	@XmlAttribute
	protected String b;
	@XmlAttribute
	protected String i;
	@XmlAttribute
	protected String u;
	@XmlAttribute
	protected Integer g;
	@XmlAttribute
	protected Integer p;
	@XmlAttribute
	protected Float a;
	@XmlAttribute
	protected Integer n;
	@XmlAttribute
	protected Integer t;
	@XmlAttribute
	protected Integer c;
	@XmlAttribute
	protected Integer d;
	@XmlAttribute
	protected String e;
	@XmlAttribute
	protected String y;
	@XmlAttribute
	protected String z;
	@XmlAttribute
	protected Integer h;
	@XmlAttribute
	protected Float j;
	@XmlAttribute
	protected String q;
	@XmlAttribute
	protected Float r;
	@XmlAttribute
	protected String x;
	@XmlAttribute
	protected String xu;
	@XmlAttribute
	protected String m;
	@XmlAttribute
	protected String ee;
	@XmlAttribute
	protected String ye;
	@XmlAttribute
	protected String sb;
	@XmlAttribute
	protected String jb;
	@XmlAttribute
	protected String wb;
	@XmlAttribute
	protected String so;
	@XmlAttribute
	protected String ho;
	@XmlAttribute
	protected String wo;
	@XmlAttribute
	protected String qo;
	@XmlAttribute
	protected String xo;
	/**
	 * ba is the only Integer attribute among the string attributes around it.
	 */
	@XmlAttribute
	protected Integer ba;
	@XmlAttribute
	protected String bov;
	@XmlAttribute
	protected String oc;
	@XmlAttribute
	protected String sp;
	@XmlAttribute
	protected Float ap;
	@XmlAttribute
	protected Float jt;
	@XmlAttribute
	protected Float wt;

	/* Public Methods ********************************************************************** */

	/**
	 * <p>
	 * Gets the value of the s property.
	 * </p>
	 * 
	 * @return possible object is {@link String }
	 */
	public String getS()
	{
		return s;
	}

	/**
	 * <p>
	 * Sets the value of the s property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setS(String value)
	{
		this.s = value;
	}

	/**
	 * <p>
	 * Gets the value of the v property.
	 * </p>
	 * 
	 * @return possible object is {@link Float }
	 */
	public Float getV()
	{
		// Returns null when the v attribute was absent. Unboxing the result straight into a float
		// then throws NullPointerException.
		return v;
	}

	/**
	 * <p>
	 * Sets the value of the v property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link Float }
	 */
	public void setV(Float value)
	{
		// Setting null removes v from the next marshalled output instead of writing an empty
		// attribute.
		this.v = value;
	}

	/**
	 * <p>
	 * Gets the value of the f property.
	 * </p>
	 * 
	 * @return possible object is {@link Float }
	 */
	public Float getF()
	{
		return f;
	}

	/**
	 * <p>
	 * Sets the value of the f property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link Float }
	 */
	public void setF(Float value)
	{
		this.f = value;
	}

	/**
	 * <p>
	 * Gets the value of the vp2 property.
	 * </p>
	 * 
	 * @return possible object is {@link Float }
	 */
	public Float getVp2()
	{
		return vp2;
	}

	/**
	 * <p>
	 * Sets the value of the vp2 property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link Float }
	 */
	public void setVp2(Float value)
	{
		this.vp2 = value;
	}

	/**
	 * <p>
	 * Gets the value of the fp2 property.
	 * </p>
	 * 
	 * @return possible object is {@link Float }
	 */
	public Float getFp2()
	{
		return fp2;
	}

	/**
	 * <p>
	 * Sets the value of the fp2 property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link Float }
	 */
	public void setFp2(Float value)
	{
		this.fp2 = value;
	}

	/**
	 * <p>
	 * Gets the value of the vp3 property.
	 * </p>
	 * 
	 * @return possible object is {@link Float }
	 */
	public Float getVp3()
	{
		return vp3;
	}

	/**
	 * <p>
	 * Sets the value of the vp3 property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link Float }
	 */
	public void setVp3(Float value)
	{
		this.vp3 = value;
	}

	/**
	 * <p>
	 * Gets the value of the fp3 property.
	 * </p>
	 * 
	 * @return possible object is {@link Float }
	 */
	public Float getFp3()
	{
		return fp3;
	}

	/**
	 * <p>
	 * Sets the value of the fp3 property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link Float }
	 */
	public void setFp3(Float value)
	{
		this.fp3 = value;
	}

	/**
	 * <p>
	 * Gets the value of the l property.
	 * </p>
	 * 
	 * @return possible object is {@link Integer }
	 */
	public Integer getL()
	{
		// Returns null when l was absent. Assigning the result to an int throws
		// NullPointerException in that case.
		return l;
	}

	/**
	 * <p>
	 * Sets the value of the l property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 */
	public void setL(Integer value)
	{
		this.l = value;
	}

	/**
	 * <p>
	 * Gets the value of the lp2 property.
	 * </p>
	 * 
	 * @return possible object is {@link Integer }
	 */
	public Integer getLp2()
	{
		return lp2;
	}

	/**
	 * <p>
	 * Sets the value of the lp2 property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 */
	public void setLp2(Integer value)
	{
		this.lp2 = value;
	}

	/**
	 * <p>
	 * Gets the value of the lp3 property.
	 * </p>
	 * 
	 * @return possible object is {@link Integer }
	 */
	public Integer getLp3()
	{
		return lp3;
	}

	/**
	 * <p>
	 * Sets the value of the lp3 property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 */
	public void setLp3(Integer value)
	{
		this.lp3 = value;
	}

	/**
	 * <p>
	 * Gets the value of the w property.
	 * </p>
	 * 
	 * @return possible object is {@link Float }
	 */
	public Float getW()
	{
		// Returns null when w was absent, like every getter in this class. Callers need a null
		// check before arithmetic.
		return w;
	}

	/**
	 * <p>
	 * Sets the value of the w property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link Float }
	 */
	public void setW(Float value)
	{
		this.w = value;
	}

	/**
	 * <p>
	 * Gets the value of the wp1 property.
	 * </p>
	 * 
	 * @return possible object is {@link Float }
	 */
	public Float getWp1()
	{
		// wp1 has no counterpart in the v, f and l families, which start at p2.
		return wp1;
	}

	/**
	 * <p>
	 * Sets the value of the wp1 property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link Float }
	 */
	public void setWp1(Float value)
	{
		this.wp1 = value;
	}

	/**
	 * <p>
	 * Gets the value of the wp2 property.
	 * </p>
	 * 
	 * @return possible object is {@link Float }
	 */
	public Float getWp2()
	{
		return wp2;
	}

	/**
	 * <p>
	 * Sets the value of the wp2 property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link Float }
	 */
	public void setWp2(Float value)
	{
		this.wp2 = value;
	}

	/**
	 * <p>
	 * Gets the value of the wp3 property.
	 * </p>
	 * 
	 * @return possible object is {@link Float }
	 */
	public Float getWp3()
	{
		return wp3;
	}

	/**
	 * <p>
	 * Sets the value of the wp3 property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link Float }
	 */
	public void setWp3(Float value)
	{
		this.wp3 = value;
	}

	/**
	 * <p>
	 * Gets the value of the o property.
	 * </p>
	 * 
	 * @return possible object is {@link String }
	 */
	public String getO()
	{
		return o;
	}

	/**
	 * <p>
	 * Sets the value of the o property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setO(String value)
	{
		this.o = value;
	}

	/**
	 * <p>
	 * Gets the value of the b property.
	 * </p>
	 * 
	 * @return possible object is {@link String }
	 */
	public String getB()
	{
		return b;
	}

	/**
	 * <p>
	 * Sets the value of the b property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setB(String value)
	{
		this.b = value;
	}

	/**
	 * <p>
	 * Gets the value of the i property.
	 * </p>
	 * 
	 * @return possible object is {@link String }
	 */
	public String getI()
	{
		return i;
	}

	/**
	 * <p>
	 * Sets the value of the i property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setI(String value)
	{
		this.i = value;
	}

	/**
	 * <p>
	 * Gets the value of the u property.
	 * </p>
	 * 
	 * @return possible object is {@link String }
	 */
	public String getU()
	{
		return u;
	}

	/**
	 * <p>
	 * Sets the value of the u property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setU(String value)
	{
		this.u = value;
	}

	/**
	 * <p>
	 * Gets the value of the g property.
	 * </p>
	 * 
	 * @return possible object is {@link Integer }
	 */
	public Integer getG()
	{
		// Returns null when g was absent. Code that treats zero and absent alike must map null
		// itself.
		return g;
	}

	/**
	 * <p>
	 * Sets the value of the g property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 */
	public void setG(Integer value)
	{
		this.g = value;
	}

	/**
	 * <p>
	 * Gets the value of the p property.
	 * </p>
	 * 
	 * @return possible object is {@link Integer }
	 */
	public Integer getP()
	{
		return p;
	}

	/**
	 * <p>
	 * Sets the value of the p property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 */
	public void setP(Integer value)
	{
		this.p = value;
	}

	/**
	 * <p>
	 * Gets the value of the a property.
	 * </p>
	 * 
	 * @return possible object is {@link Float }
	 */
	public Float getA()
	{
		// Returns null when a was absent. A present value is a Float and may carry a fractional
		// part.
		return a;
	}

	/**
	 * <p>
	 * Sets the value of the a property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link Float }
	 */
	public void setA(Float value)
	{
		this.a = value;
	}

	/**
	 * <p>
	 * Gets the value of the n property.
	 * </p>
	 * 
	 * @return possible object is {@link Integer }
	 */
	public Integer getN()
	{
		return n;
	}

	/**
	 * <p>
	 * Sets the value of the n property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 */
	public void setN(Integer value)
	{
		this.n = value;
	}

	/**
	 * <p>
	 * Gets the value of the t property.
	 * </p>
	 * 
	 * @return possible object is {@link Integer }
	 */
	public Integer getT()
	{
		// Returns null when t was absent. The type is Integer, so comparisons with == test object
		// identity, not value.
		return t;
	}

	/**
	 * <p>
	 * Sets the value of the t property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 */
	public void setT(Integer value)
	{
		this.t = value;
	}

	/**
	 * <p>
	 * Gets the value of the c property.
	 * </p>
	 * 
	 * @return possible object is {@link Integer }
	 */
	public Integer getC()
	{
		return c;
	}

	/**
	 * <p>
	 * Sets the value of the c property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 */
	public void setC(Integer value)
	{
		this.c = value;
	}

	/**
	 * <p>
	 * Gets the value of the d property.
	 * </p>
	 * 
	 * @return possible object is {@link Integer }
	 */
	public Integer getD()
	{
		return d;
	}

	/**
	 * <p>
	 * Sets the value of the d property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 */
	public void setD(Integer value)
	{
		this.d = value;
	}

	/**
	 * <p>
	 * Gets the value of the e property.
	 * </p>
	 * 
	 * @return possible object is {@link String }
	 */
	public String getE()
	{
		return e;
	}

	/**
	 * <p>
	 * Sets the value of the e property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setE(String value)
	{
		this.e = value;
	}

	/**
	 * <p>
	 * Gets the value of the y property.
	 * </p>
	 * 
	 * @return possible object is {@link String }
	 */
	public String getY()
	{
		return y;
	}

	/**
	 * <p>
	 * Sets the value of the y property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setY(String value)
	{
		this.y = value;
	}

	/**
	 * <p>
	 * Gets the value of the z property.
	 * </p>
	 * 
	 * @return possible object is {@link String }
	 */
	public String getZ()
	{
		return z;
	}

	/**
	 * <p>
	 * Sets the value of the z property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setZ(String value)
	{
		this.z = value;
	}

	/**
	 * <p>
	 * Gets the value of the h property.
	 * </p>
	 * 
	 * @return possible object is {@link Integer }
	 */
	public Integer getH()
	{
		return h;
	}

	/**
	 * <p>
	 * Sets the value of the h property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 */
	public void setH(Integer value)
	{
		this.h = value;
	}

	/**
	 * <p>
	 * Gets the value of the j property.
	 * </p>
	 * 
	 * @return possible object is {@link Float }
	 */
	public Float getJ()
	{
		// j is Float while jb and jt sit beside it as String and Float. The letters alone do not
		// fix the type.
		return j;
	}

	/**
	 * <p>
	 * Sets the value of the j property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link Float }
	 */
	public void setJ(Float value)
	{
		this.j = value;
	}

	/**
	 * <p>
	 * Gets the value of the q property.
	 * </p>
	 * 
	 * @return possible object is {@link String }
	 */
	public String getQ()
	{
		return q;
	}

	/**
	 * <p>
	 * Sets the value of the q property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setQ(String value)
	{
		this.q = value;
	}

	/**
	 * <p>
	 * Gets the value of the r property.
	 * </p>
	 * 
	 * @return possible object is {@link Float }
	 */
	public Float getR()
	{
		return r;
	}

	/**
	 * <p>
	 * Sets the value of the r property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link Float }
	 */
	public void setR(Float value)
	{
		// Storing null drops r from marshalled output.
		this.r = value;
	}

	/**
	 * <p>
	 * Gets the value of the x property.
	 * </p>
	 * 
	 * @return possible object is {@link String }
	 */
	public String getX()
	{
		// x and xu are both String. Each getter returns its own field, with no fallback between
		// them.
		return x;
	}

	/**
	 * <p>
	 * Sets the value of the x property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setX(String value)
	{
		this.x = value;
	}

	/**
	 * <p>
	 * Gets the value of the xu property.
	 * </p>
	 * 
	 * @return possible object is {@link String }
	 */
	public String getXu()
	{
		return xu;
	}

	/**
	 * <p>
	 * Sets the value of the xu property.
	 * </p>
	 * 
	 * @param xu
	 *            allowed object is {@link String }
	 */
	public void setXu(String xu)
	{
		// The parameter shares the field's name, so the this. prefix is required. Without it the
		// assignment would set the parameter to itself and leave the field unchanged.
		this.xu = xu;
	}

	/**
	 * <p>
	 * Gets the value of the m property.
	 * </p>
	 * 
	 * @return possible object is {@link String }
	 */
	public String getM()
	{
		return m;
	}

	/**
	 * <p>
	 * Sets the value of the m property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setM(String value)
	{
		this.m = value;
	}

	/**
	 * <p>
	 * Gets the value of the ee property.
	 * </p>
	 * 
	 * @return possible object is {@link String }
	 */
	public String getEe()
	{
		return ee;
	}

	/**
	 * <p>
	 * Sets the value of the ee property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setEe(String value)
	{
		this.ee = value;
	}

	/**
	 * <p>
	 * Gets the value of the ye property.
	 * </p>
	 * 
	 * @return possible object is {@link String }
	 */
	public String getYe()
	{
		return ye;
	}

	/**
	 * <p>
	 * Sets the value of the ye property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setYe(String value)
	{
		this.ye = value;
	}

	/**
	 * <p>
	 * Gets the value of the sb property.
	 * </p>
	 * 
	 * @return possible object is {@link String }
	 */
	public String getSb()
	{
		return sb;
	}

	/**
	 * <p>
	 * Sets the value of the sb property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setSb(String value)
	{
		this.sb = value;
	}

	/**
	 * <p>
	 * Gets the value of the jb property.
	 * </p>
	 * 
	 * @return possible object is {@link String }
	 */
	public String getJb()
	{
		return jb;
	}

	/**
	 * <p>
	 * Sets the value of the jb property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setJb(String value)
	{
		this.jb = value;
	}

	/**
	 * <p>
	 * Gets the value of the wb property.
	 * </p>
	 * 
	 * @return possible object is {@link String }
	 */
	public String getWb()
	{
		return wb;
	}

	/**
	 * <p>
	 * Sets the value of the wb property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setWb(String value)
	{
		this.wb = value;
	}

	/**
	 * <p>
	 * Gets the value of the so property.
	 * </p>
	 * 
	 * @return possible object is {@link String }
	 */
	public String getSo()
	{
		return so;
	}

	/**
	 * <p>
	 * Sets the value of the so property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setSo(String value)
	{
		this.so = value;
	}

	/**
	 * <p>
	 * Gets the value of the ho property.
	 * </p>
	 * 
	 * @return possible object is {@link String }
	 */
	public String getHo()
	{
		return ho;
	}

	/**
	 * <p>
	 * Sets the value of the ho property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setHo(String value)
	{
		this.ho = value;
	}

	/**
	 * <p>
	 * Gets the value of the wo property.
	 * </p>
	 * 
	 * @return possible object is {@link String }
	 */
	public String getWo()
	{
		return wo;
	}

	/**
	 * <p>
	 * Sets the value of the wo property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setWo(String value)
	{
		this.wo = value;
	}

	/**
	 * <p>
	 * Gets the value of the qo property.
	 * </p>
	 * 
	 * @return possible object is {@link String }
	 */
	public String getQo()
	{
		return qo;
	}

	/**
	 * <p>
	 * Sets the value of the qo property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setQo(String value)
	{
		this.qo = value;
	}

	/**
	 * <p>
	 * Gets the value of the xo property.
	 * </p>
	 * 
	 * @return possible object is {@link String }
	 */
	public String getXo()
	{
		return xo;
	}

	/**
	 * <p>
	 * Sets the value of the xo property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setXo(String value)
	{
		this.xo = value;
	}

	/**
	 * <p>
	 * Gets the value of the ba property.
	 * </p>
	 * 
	 * @return possible object is {@link Integer }
	 */
	public Integer getBa()
	{
		// Returns null when ba was absent. Unlike its String neighbours, a present value was
		// parsed as an integer.
		return ba;
	}

	/**
	 * <p>
	 * Sets the value of the ba property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 */
	public void setBa(Integer value)
	{
		this.ba = value;
	}

	/**
	 * <p>
	 * Gets the value of the bov property.
	 * </p>
	 * 
	 * @return possible object is {@link String }
	 */
	public String getBov()
	{
		// Returns the raw string as read. No check against the code constants in Publish happens
		// here.
		return bov;
	}

	/**
	 * <p>
	 * Sets the value of the bov property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setBov(String value)
	{
		this.bov = value;
	}

	/**
	 * <p>
	 * Gets the value of the oc property.
	 * </p>
	 * 
	 * @return possible object is {@link String }
	 */
	public String getOc()
	{
		return oc;
	}

	/**
	 * <p>
	 * Sets the value of the oc property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setOc(String value)
	{
		this.oc = value;
	}

	/**
	 * <p>
	 * Gets the value of the sp property.
	 * </p>
	 * 
	 * @return possible object is {@link String }
	 */
	public String getSp()
	{
		return sp;
	}

	/**
	 * <p>
	 * Sets the value of the sp property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setSp(String value)
	{
		this.sp = value;
	}

	/**
	 * <p>
	 * Gets the value of the ap property.
	 * </p>
	 * 
	 * @return possible object is {@link Float }
	 */
	public Float getAp()
	{
		// ap, jt and wt are Float. Each returns null when its attribute was absent.
		return ap;
	}

	/**
	 * <p>
	 * Sets the value of the ap property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link Float }
	 */
	public void setAp(Float value)
	{
		this.ap = value;
	}

	/**
	 * <p>
	 * Gets the value of the jt property.
	 * </p>
	 * 
	 * @return possible object is {@link Float }
	 */
	public Float getJt()
	{
		return jt;
	}

	/**
	 * <p>
	 * Sets the value of the jt property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link Float }
	 */
	public void setJt(Float value)
	{
		this.jt = value;
	}

	/**
	 * <p>
	 * Gets the value of the wt property.
	 * </p>
	 * 
	 * @return possible object is {@link Float }
	 */
	public Float getWt()
	{
		return wt;
	}

	/**
	 * <p>
	 * Sets the value of the wt property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link Float }
	 */
	public void setWt(Float value)
	{
		// Setting null removes wt from marshalled output.
		this.wt = value;
	}
}
