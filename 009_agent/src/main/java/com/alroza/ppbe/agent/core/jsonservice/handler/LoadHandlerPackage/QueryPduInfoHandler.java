/*
 * Answers a request that carries a device address by returning the model name read from that
 * device's XML information page over HTTP. handle blocks in visit while probeEPDU runs the fetch
 * on an AgentController worker. The HTTP callback sets flags on a ProbeResult and notifies, and
 * the worker then copies success onto the ProbeResult that visit waits on. The model name travels
 * separately, through the queryModelResult holder that handle reads at the end.
 */
package com.alroza.ppbe.agent.core.jsonservice.handler.LoadHandlerPackage;

import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.json.battery.backup.load.QueriedPduAddress;
import com.alroza.ppbe.agent.core.json.battery.backup.load.QueriedPduModelNameResult;
import com.alroza.ppbe.agent.core.json.battery.backup.load.QueriedPduModelNameResultObject;
import com.alroza.ppbe.agent.core.jsonservice.RequestContext;
import com.alroza.ppbe.agent.core.jsonservice.RequestHandler;
import com.alroza.ppbe.core.CoreContext;
import com.alroza.ppbe.core.net.ResponseHandler;
import com.alroza.ppbe.core.xml.facility.basic.info.Information;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.utility.JaxbUtils;

public class QueryPduInfoHandler implements RequestHandler {

    /**
     * Shared by every call on this handler instance. modelName is written only when a parsed model
     * is non-null, so handle returns whatever the holder last held, which is null until a probe
     * succeeds.
     */
    ModelNameHolder queryModelResult = new ModelNameHolder();

    @Override
    public Object handle(RequestContext context, Object inquire) throws RequestException {

        QueriedPduAddress queriedAddress = (QueriedPduAddress) inquire;

        visit(queriedAddress.getAddress());

        QueriedPduModelNameResultObject out = new QueriedPduModelNameResultObject();

        QueriedPduModelNameResult r = new QueriedPduModelNameResult();

        r.setModelName(queryModelResult.modelName);

        out.setQueriedPduModelNameResult(r);

        return out;
    }


    // returns after the EPDU was detected or the wait timed out
    public void visit(String address) {

        // visit holds this object's lock from before the worker starts until wait releases it, so
        // the worker's notifyAll cannot run before visit is waiting.
        ProbeResult queryResult = new ProbeResult();

        synchronized (queryResult) {

            // With a count of 1, the loop waits once, for at most 10 seconds.
            int timeout = 1;


            probeEPDU(address, queryResult);

            while (timeout != 0) {

                try {
                    queryResult.wait(10000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                timeout--;

                if (queryResult.success == true && queryResult.responded == true) {
                    break;
                }


            }
        }

    }

    private void probeEPDU(String address, ProbeResult queryResult) {

        AgentController.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Allows two waits of up to 5 seconds each for the HTTP callback.
                int timeout = 2;
                ProbeResult result = new ProbeResult();


                // The request starts before this thread takes the lock on result, so the callback
                // can notify before the wait begins. The flags checked after each wait, not the
                // wakeup itself, decide success.
                gatherEPDUInfoByHttpProtocol(address, result);

                while (timeout != 0) {


                    synchronized (result) {
                        try {
                            result.wait(5000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    timeout--;

                    if (result.success == true && result.responded == true) {
                        break;
                    }

                }

                //EPDU verified
                synchronized (queryResult) {

                    // Only success is copied. notifyAll runs either way, so visit wakes when the
                    // probe ends instead of waiting out its full 10 seconds.
                    if (result.success == true) {

                        queryResult.success = true;
                        queryResult.responded = true;
                    }

                    queryResult.notifyAll();
                }

            }
        });


    }

    private void gatherEPDUInfoByHttpProtocol(final String address, final ProbeResult queryResult) {

        String url = "http://" + address + ":" + 3052 + "/basicinfo.xml";

        ResponseHandler dataHandler = new ResponseHandler() {

            @Override
            public void onResponse(String data, String transId) {

                // A response counts as success only when it parses into Information with a
                // non-null system section. The model name is stored before the flags are set.
                if (data != null) {

                    JaxbUtils jaxbUtils = new JaxbUtils();
                    Information info = (Information) jaxbUtils.extract(Information.class, data);

                    if (info != null) {

                        if (info.getSystem() != null) {

                            String modelName = info.getSystem().getModel();

                            info.getSystem().getOutlet();

                            info.getSystem().getType();


                            if (modelName != null) {

                                queryModelResult.modelName = modelName;
                            }


                            synchronized (queryResult) {

                                queryResult.success = true;
                                queryResult.responded = true;
                                queryResult.notifyAll();
                            }

                            return;

                        }

                    }


                }

                // Null data, or a page without a system section, ends up here. Waiters wake with
                // both flags still false, and the worker counts this as one of its two waits.
                synchronized (queryResult) {
                    queryResult.notifyAll();
                }

            }


            @Override
            public void onError(Exception e) {

                synchronized (queryResult) {
                    queryResult.notifyAll();
                }
            }
        };

        CoreContext.getInstance().requestProcessor.executeGetRequest(address, url, dataHandler);
    }


    /**
     * success and responded are only ever set to true together, either by the HTTP callback or by
     * the worker copying a success.
     */
    public class ProbeResult {
        public boolean success = false;
        public boolean responded = false;
    }

    public class ModelNameHolder {
        public String modelName = null;
    }

}
