/*
 * Implements hibernation for Linux as a lazily created single shared instance. supported() needs
 * two checks to pass: "disk" must appear in /sys/power/state, and "./bin/hibernate.sh support"
 * must exit with 0. isEnabled returns the same result. enter() runs the same script on a timer,
 * and enable() and disable() only return false. The script path is relative, so it resolves
 * against the working directory.
 */
package com.alroza.utility.os.power;

import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;

import java.io.BufferedInputStream;
import java.io.IOException;

/**
 * HibernateLinux.java
 * This class implement Hibernate for Linux OS
 */
public class HibernateLinux implements Hibernate{
    private static HibernateLinux hibernate;
    
    public static HibernateLinux getInstance(){
        if(hibernate == null){
            hibernate = new HibernateLinux();
        }
        return hibernate;
    }
    
    private HibernateLinux(){
    }
    
    @Override
    public boolean disable() {
        return false;
    }

    @Override
    public boolean enable() {
        return false;
    }

    @Override
    public boolean enter(long delayMilliSec) {
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask(){
            public void run() {
                try {
                    // The script's output and exit status are not read. A failure to start it is
                    // only logged.
                    Runtime.getRuntime().exec("./bin/hibernate.sh");
                } catch (IOException e) {
                    Logger.println(e);
                }
            }   
        };
        // Scheduling returns at once, so true means only that the call was queued, not that the
        // system hibernated.
        timer.schedule(timerTask, delayMilliSec);
        return true;
    }

    @Override
    public boolean isEnabled() {
        return supported();
    }

    @Override
    public boolean supported() {
        // 1. Check Suspend to disk (hibernate) support
        try {
            Process process = Runtime.getRuntime().exec("cat /sys/power/state");
            BufferedInputStream bis = new BufferedInputStream(process.getInputStream());
            StringBuffer sb = new StringBuffer();
            int c;
            // Each byte is appended as one char, so the text is read as single-byte. The loop ends
            // at end of stream once cat exits.
            while((c = bis.read()) != -1){
                sb.append((char)c);
            }
            bis.close();
            process.getOutputStream().close();
            process.getErrorStream().close();
            Logger.println("Read hibernate support finish: " + sb.toString());
            // The match ignores case. For example, "freeze mem disk" passes and "freeze mem"
            // fails.
            if(sb.toString().toLowerCase().indexOf("disk") == -1){
                return false;
            }
            
            
            // 2. Check Hibernate state
            process = Runtime.getRuntime().exec("./bin/hibernate.sh support");
            // Blocks until the script exits. An interrupt while waiting makes the method return
            // false.
            int exitValue = process.waitFor();
            process.getInputStream().close();
            process.getOutputStream().close();
            process.getErrorStream().close();
            Logger.println("hibernate support value:" + exitValue);
            if(process == null || (exitValue != 0)){
                return false;
            }else{
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
    }

}
