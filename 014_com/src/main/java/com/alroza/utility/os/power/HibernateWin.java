/*
 * Delegates every Hibernate operation to native code in the "hibernate" library, which is loaded
 * once when the class initializes. getInstance() lazily creates one shared instance. main() takes
 * one operation name as its first argument, runs it on a new instance and prints the boolean
 * result. It calls enter() with zero delay. With no argument or an unknown name, it prints
 * nothing.
 */
package com.alroza.utility.os.power;

/**
 * HibernateWin.java
 * This class implement Hibernate for Windows OS using JNI.
 */
public class HibernateWin implements Hibernate {
    public native boolean supported();
    public native boolean enter(long delayMilliSec);
    public native boolean enable();
    public native boolean disable();
    public native boolean isEnabled();
    private static HibernateWin hibernate;
    static{
        System.loadLibrary("hibernate");
    }
    
    public static HibernateWin getInstance(){
        if(hibernate == null){
            hibernate = new HibernateWin();
        }
        return hibernate;
    }
    
    private HibernateWin(){
    }
    
    public static void main(String[] args){
        if(args.length == 0){
            return;
        }
        if(args[0].equals("supported")){
            System.out.print(new HibernateWin().supported());
        }else if(args[0].equals("enter")){
            System.out.print(new HibernateWin().enter(0));
        }else if(args[0].equals("enable")){
            System.out.print(new HibernateWin().enable());
        }else if(args[0].equals("disable")){
            System.out.print(new HibernateWin().disable());
        }else if(args[0].equals("isEnabled")){
            System.out.print(new HibernateWin().isEnabled());
        }
    }
}
