package com.alroza.ppbe.core.team;

import com.alroza.utility.Logger;

public class RegisterTask implements Runnable
{
    static final short STATE_PENDING = 0;

    static final short STATE_DONE = 1;

    public static final int RES_REGISTER_OK = 0;

    public static final int RES_CONFIG_OK = 1;

    public static final int RES_REACH_CLIENT_LIMIT = 11;

    public static final int RES_PARAMETER_WRONG = 12;

    public static final int RES_AUTH_FAIL = 13;

    public static final int RES_UPTIME_FAIL = 14;

    public static final int RES_UNKNOWN_FAIL = 15;

    TeamConfig invoker;

    RegisterTaskCompany company;

    short finished;

    short type;

    boolean success;

    SystemChecker checker;

    public RegisterTask(short type2, TeamConfig invoker, RegisterTaskCompany company,
            SystemChecker checker)
    {
        this.type = type2;
        this.invoker = invoker;
        this.company = company;
        this.checker = checker;
        this.finished = STATE_PENDING;
        this.success = false;
    }

    @Override
    public void run()
    {
        String prefix = "(" + company.node.getAddress() + ") Register Task("
                + TeamMember.getType(type) + "): ";
        Logger.println(prefix + "Power system register task start to register");

        if (company.isValid() && company.getNode().getRecords() != null
                && (!company.success || company.type == 0))
        {
            boolean prior = false;
            if (company.restart)
            {
                if (company.type != 0 && company.type == type)
                {
                    prior = true;
                    Logger.println(prefix + "only do setup property");
                }
            }
            else
            {
                if (company.type == 0)
                {
                    prior = true;
                }
            }

            boolean priorResult = false;
            if (!company.registered && prior)
            {

                synchronized (checker)
                {
                    try
                    {
                        priorResult = checker.check(company.getNode(),
                                company.failures, type);
                        Logger.println(prefix + "do prior register task result: "
                                + priorResult);
                    }
                    catch (Exception e)
                    {
                        Logger.println(prefix + "do prior register task failed: "
                                + e.getMessage());
                    }
                    finally
                    {
                        Logger.println(prefix + "finally, power system type is: "
                                + type);
                    }
                }
            }

            if (!company.registered && priorResult)
            {
                boolean connectStatus = false;
                try
                {
                    connectStatus = invoker.register(company.getNode(),
                            company.restart, company.failures);
                }
                catch (Exception e)
                {
                    Logger.println(prefix + "call invoker failed with Exception : " + e);
                    Logger.println(e);
                    connectStatus = false;
                }
                success = connectStatus;
                Logger.println(prefix + "do register invoker process");
            }

            Logger.println(prefix + company.node.getAddress() + " connect status: "
                    + success);

            Logger.println(prefix + "before lock company");
            synchronized (company)
            {
                if (success && !company.registered)
                {
                    Logger.println(prefix + "lock company");
                    company.type = type;
                    company.localAddress = invoker.getLocalAddress();
                    company.onRegisterSuccess();
                }
            }

        }
        Logger.println(prefix + "before lock company 2");
        synchronized (company)
        {
            Logger.println(prefix + "lock company 2");
            finished = STATE_DONE;
            boolean allFinished = true;
            for (RegisterTask task : company.tasks)
            {
                if (!task.equals(this) && task.finished != STATE_DONE)
                {
                    allFinished = false;
                    break;
                }
            }

            if (allFinished)
            {
                company.onRegisterDone();
            }
        }
        Logger.println(prefix + "register done");
    }

    void reset()
    {
        this.finished = STATE_PENDING;
        this.success = false;
    }

}
