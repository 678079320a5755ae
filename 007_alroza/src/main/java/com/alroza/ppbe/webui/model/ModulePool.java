package com.alroza.ppbe.webui.model;

import com.alroza.utility.Persist;
import com.alroza.utility.PersistHelper;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Singleton class, which manages the active module pools.
 */
public class ModulePool {
	private static ModulePool modulePool = null;
	
	/**
	 * Active module instances restored from the persist file. Agent and slave modes exclude each other.
	 */
	private Vector<Module> modules;
	
	final static String persistFilename = "modules.xml";
	final static String persistDirectory = "./etc/"; 

	private final Persist persist = new Persist() {
		@Override
		public void store(Node n, Document d) {
			// not implemented.
		}

		@Override
		public void restore(Node o) {
			// Clearing first makes a repeated restore replace the list rather than append to it.
			modules.clear();
			NodeList l = o.getChildNodes();
			
			for (int i = 0; i < l.getLength(); i++) {
				Node n = l.item(i);
				String s = n.getNodeName();
				if (s.equals("module")) {
					Module m = new Module();
					m.restore(n);
					
					// Inactive modules are dropped. An active one is kept only if no kept module
					// shares its class name or name. Agent and Slave are never kept together:
					// whichever comes first in the file wins.
					if (m.active) {
						boolean found = false;
						for (Module existingM: ModulePool.this.modules) {
							if (m.className.equals(existingM.className) || m.name.equals(existingM.name) || 
									(m.name.equals("Agent") && existingM.name.equals("Slave")) ||
									(m.name.equals("Slave") && existingM.name.equals("Agent"))) {
								// Module already inserted, or it conflicts with an inserted one.
								found = true;
								break;
							}
						}
						
						if (!found) {
							modules.add(m);
						}
					}
				}
			}
		}
	};

	/**
	 * The pool, and so the file read, is created on the first call; later calls return that same
	 * instance.
	 */
	public static ModulePool getInstance() {
		if (modulePool == null) {
			modulePool = new ModulePool();
		}
		
		return modulePool;
	}
	
	/**
	 * The list must exist before restore, since the persist callback clears and fills it.
	 */
	public ModulePool() {
		modules = new Vector<Module>();
		PersistHelper ph = new PersistHelper(persistDirectory + persistFilename, "modules");
		ph.restore(persist);
	}
	
	public Vector<Module> getModules() {
		return modules;
	}
}
