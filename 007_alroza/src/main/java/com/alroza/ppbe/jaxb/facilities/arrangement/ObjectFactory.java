package com.alroza.ppbe.jaxb.facilities.arrangement;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.alroza.ppbe.jaxb.facilities.arrangement package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.alroza.ppbe.jaxb.facilities.arrangement
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Ppbe }
     * 
     */
    public Ppbe createPpbe() {
        // Building a JAXBContext from this package's name needs this registry class. There are no
        // @XmlElementDecl methods because every element below ppbe is a local element of its
        // parent type.
        return new Ppbe();
    }

    /**
     * Create an instance of {@link Ppbe.Action.Remove }
     * 
     */
    public Ppbe.Action.Remove createPpbeActionRemove() {
        // The create methods return empty objects: ints are 0, booleans false and references null.
        // Required children such as remove_childs must be set by the caller.
        return new Ppbe.Action.Remove();
    }

    /**
     * Create an instance of {@link Ppbe.Action.Remove.RemoveChilds }
     * 
     */
    public Ppbe.Action.Remove.RemoveChilds createPpbeActionRemoveRemoveChilds() {
        return new Ppbe.Action.Remove.RemoveChilds();
    }

    /**
     * Create an instance of {@link Ppbe.Action.Move }
     * 
     */
    public Ppbe.Action.Move createPpbeActionMove() {
        return new Ppbe.Action.Move();
    }

    /**
     * Create an instance of {@link Ppbe.Action }
     * 
     */
    public Ppbe.Action createPpbeAction() {
        return new Ppbe.Action();
    }

    /**
     * Create an instance of {@link Ppbe.Action.Add }
     * 
     */
    public Ppbe.Action.Add createPpbeActionAdd() {
        return new Ppbe.Action.Add();
    }

    /**
     * Create an instance of {@link Ppbe.Action.Move.Parent }
     * 
     */
    public Ppbe.Action.Move.Parent createPpbeActionMoveParent() {
        return new Ppbe.Action.Move.Parent();
    }

    /**
     * Create an instance of {@link Ppbe.Action.Move.Buddy }
     * 
     */
    public Ppbe.Action.Move.Buddy createPpbeActionMoveBuddy() {
        return new Ppbe.Action.Move.Buddy();
    }

}
