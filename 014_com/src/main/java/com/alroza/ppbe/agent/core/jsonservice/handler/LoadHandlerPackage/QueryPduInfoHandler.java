/*
 * Fetches a power distribution unit's model name over HTTP and returns it in the JSON reply to a
 * load query. handle blocks the request thread in queryPduModel, which hands the query to a
 * background task through AgentContext and waits on a CompletionFlags monitor. The background task
 * calls requestBasicInfo, waits on a second flags object for the HTTP callback, then copies
 * success to the caller's flags and wakes it. The parsed name travels back through the shared
 * modelHolder field, not through the flags.
 */
package com.alroza.ppbe.agent.core.jsonservice.handler.LoadHandlerPackage;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.json.battery.backup.load.QueriedPduAddress;
import com.alroza.ppbe.agent.core.json.battery.backup.load.QueriedPduModelNameResult;
import com.alroza.ppbe.agent.core.json.battery.backup.load.QueriedPduModelNameResultObject;
import com.alroza.ppbe.agent.core.jsonservice.RequestHandler;
import com.alroza.ppbe.agent.core.jsonservice.RequestContext;
import com.alroza.ppbe.core.CoreApplication;
import com.alroza.ppbe.core.net.HttpResponseCallback;
import com.alroza.ppbe.core.xml.facility.basic.info.Information;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.utility.JaxbUtils;

public class QueryPduInfoHandler implements RequestHandler {

	ModelHolder modelHolder = new ModelHolder(); 
	
	@Override
	public Object handle(RequestContext context, Object obj) throws RequestException {
		// If no success arrives within the wait, modelHolder still holds the name from an earlier
		// query on this handler, or null, and that value is returned.
		QueriedPduAddress queriedPduAddress = (QueriedPduAddress) obj;
		
		queryPduModel(queriedPduAddress.getAddress());
		
		QueriedPduModelNameResultObject returnObj = new QueriedPduModelNameResultObject();
		QueriedPduModelNameResult queriedPduModelNameResult = new QueriedPduModelNameResult();
		
		queriedPduModelNameResult.setModelName(modelHolder.modelName);
		returnObj.setQueriedPduModelNameResult(queriedPduModelNameResult);
		
		return returnObj;
		
	}

	public void queryPduModel(String address){
		
		CompletionFlags flags = new CompletionFlags(); 
		// The monitor is held while the background task is started. The task's final notifyAll
		// then cannot run until wait() below releases the monitor, so the wake-up is not lost.
		synchronized(flags){
			queryInBackground(address, flags);
			int numRetry = 1;
			// With numRetry at 1 the loop body runs once, so the caller waits at most 10 seconds.
			// The background side can take up to two 5-second waits.
			while(numRetry-- != 0){
				try {
					flags.wait(1000 * 10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if(flags.success && flags.done){
					break;
				}
			}
		}
	}
	
	private void queryInBackground(final String address, final CompletionFlags flags){
		AgentContext.getInstance().execute(new Runnable(){

			@Override
			public void run() {
				// A failed or empty response only wakes bgFlags without setting success, so the
				// loop waits a second round before giving up.
				int numRetry = 2;
				CompletionFlags bgFlags = new CompletionFlags();
				requestBasicInfo(address, bgFlags);
				
				while(numRetry-- != 0){
					synchronized(bgFlags){
						try {
							bgFlags.wait(1000 * 5);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if(bgFlags.success && bgFlags.done){
						break;
					}
				}
				synchronized(flags){
					// done is set only together with success. A failure just wakes the caller,
					// which then returns whatever modelHolder holds.
					if(bgFlags.success){
						flags.success = true;
						flags.done = true;
					}
					flags.notifyAll();
				}
			}
			
		});
	}
	
	private void requestBasicInfo(final String address, final CompletionFlags flags){
		final int port = 3052;
		String url = "http://"+address+":"+port+"/basicinfo.xml";
		
		HttpResponseCallback callback = new HttpResponseCallback(){

			@Override
			public void onResponse(String response, String requestUrl) {
				
				// null, unparsable XML and onError all notify without setting flags, so the
				// waiting thread treats them as a failure.
				if(response == null){
					synchronized(flags){
						flags.notifyAll();
					}
					return;
				}
				
				JaxbUtils jaxb = new JaxbUtils();
				Information info = (Information) jaxb.extract(Information.class, response);
				if(info == null || info.getSystem()==null){
					synchronized(flags){
						flags.notifyAll();
					}
					return;
				}
				
				String	modelName 	= info.getSystem().getModel();
				info.getSystem().getOutlet();
				info.getSystem().getType();
				
				// A null model leaves the previous name in place, yet success is still reported
				// below.
				if(modelName != null){
					modelHolder.modelName = modelName;
				}
				
				synchronized(flags){
					flags.success = true;
					flags.done = true;
					flags.notifyAll();
				}
					
			}

			@Override
			public void onError(Exception error) {
				synchronized(flags){
					flags.notifyAll();
				}
			}
			
		};
		
		CoreApplication.getInstance().httpClient.executeGetRequest(address, url, callback);
	}
	
	public class ModelHolder{
		public String modelName = null;
	}
	
	
	public class CompletionFlags{
		public boolean success = false;
		public boolean done 	= false;
	}
}
