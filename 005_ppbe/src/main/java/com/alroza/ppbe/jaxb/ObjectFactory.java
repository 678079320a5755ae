package com.alroza.ppbe.jaxb;

import jakarta.xml.bind.annotation.XmlRegistry;

/**
 * JAXB registry for the ppbe document classes. Each factory method returns a new, empty instance
 * with every field unset.
 */
@XmlRegistry
public class ObjectFactory
{

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.alroza.ppbe.jaxb
	 * 
	 */
	public ObjectFactory()
	{
	}

	/**
	 * Create an instance of {@link Ppbe.Content.Hello}
	 * 
	 */
	public Ppbe.Content.Hello createPpbeContentHello()
	{
		return new Ppbe.Content.Hello();
	}

	/**
	 * Create an instance of {@link Ppbe.Content.Event}
	 * 
	 */
	public Ppbe.Content.Event createPpbeContentEvent()
	{
		return new Ppbe.Content.Event();
	}

	/**
	 * Create an instance of {@link Ppbe.Content.Probe}
	 * 
	 */
	public Ppbe.Content.Probe createPpbeContentProbe()
	{
		return new Ppbe.Content.Probe();
	}

	/**
	 * Create an instance of {@link Ppbe.Encryption}
	 * 
	 */
	public Ppbe.Encryption createPpbeEncryption()
	{
		return new Ppbe.Encryption();
	}

	/**
	 * Create an instance of {@link Ppbe}
	 * 
	 */
	public Ppbe createPpbe()
	{
		return new Ppbe();
	}

	/**
	 * Create an instance of {@link Ppbe.Content}
	 * 
	 */
	public Ppbe.Content createPpbeContent()
	{
		return new Ppbe.Content();
	}

}
