package com.alroza.ppbe.core.team;

/**
 * A common object to hold a  team information.
 * 
 * This object gets passed into a register system task 
 * and eventually ends up in a register invoker.
 *
 */
public class TeamInfo {
    
    private String contact;
    
    private String location;
    
    private String name;
    
    private  int startTime;
    
    /**
     * Day time and bed time are -1 when unset and are sent as they are for victor 4 systems.
     */
    private int dayTime = -1;
    
    private int bedTime = -1;
   
    /**
     * composeSetup reads this flag: for an inactive team, outlet ids below 1 are raised to 1.
     */
    private boolean active = false;
    
    /**
     * The default is a no-op, so runCallback works when no callback has been set.
     */
    Callback callback = NOOP_CALLBACK;

    private DeviceLookup resolver;

    /**
     * The strings start empty because composeSetup measures their byte length, and a null value
     * would throw there.
     */
    public TeamInfo()  {
        this.contact = "";
        this.location = "";
        this.name = "";
    }

    
    public void setCallback(Callback c) {
        callback = c;
    }
    
    public void setName(String s) {
        this.name = s;
    }
    
    public void setContact(String s) {
        this.contact = s;
    }
    
    public void setLocation(String s) {
        this.location = s;
    }
    
    public void setStartTime(int i) {
        this.startTime = i;
    }

    public void setDayTime(int i) {
        this.dayTime = i;
    }
    
    public void setBedTime(int i) {
        this.bedTime = i;
    }
    
    public void setResolver(DeviceLookup l) {
        this.resolver = l;
    }
    
    public void setActive(boolean active) {
        this.active = active;
    }
    
    
    //
    // Getters 
    //
    public String getName() {
        return this.name;
    }
    
    public String getContact() {
        return this.contact;
    }
    
    public String getLocation() {
        return this.location;
    }
    
    public int getStartTime() { 
        return this.startTime;
    }
    
    public int getDayTime() {
        return this.dayTime;
    }
    
    public int getBedTime() {
        return this.bedTime;
    }
    
    public DeviceLookup getResolver() {
        return this.resolver;
    }
    
    public boolean isActive() {
        return this.active;
    }

    /**
     * Refreshes the team for a system: the team is active while the system is bound; the
     * callback runs.
     */
    public void update(PowerSystem system) {
        this.active = system.isBound();
        runCallback();
    }

    /**
     * Invoke callback function. 
     */
    public void runCallback() {
        this.callback.execute();
    }


    public static final Callback NOOP_CALLBACK = new Callback() {
        @Override
        public void execute() {
            // do NOOP. 
        }
    };
}
