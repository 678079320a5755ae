package com.alroza.ppbe.webui.model;

import com.alroza.utility.Persist;
import com.alroza.utility.PersistHelper;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Initializes the pool of modules in the system.
 */
public class ModulePool
{
	private static ModulePool modulePool;

	private Vector<Module> modules;

	/** The name of the persistence file for modules. */
	final static String persistFilename = "modules.xml";

	/** The directory containing the persistence file used for modules. */
	final static String persistDirectory = "./etc/";

	/**
	 * Get or create the single instance of module pool.
	 *
	 * @return The module pool singleton
	 */
	public static ModulePool getInstance()
	{
		if (modulePool == null) {
			modulePool = new ModulePool();
		}
		return modulePool;
	}

	public ModulePool()
	{
		modules = new Vector<Module>();
		PersistHelper persistHelper = new PersistHelper(persistDirectory + persistFilename, "modules");
		// The persist field initializer has already run at this point. modules must be assigned
		// first because restore clears and refills it.
		persistHelper.restore(persist);
	}

	private final Persist persist = new Persist()
	{
		public void store(Node node, Document document)
		{
			// Not used
		}

		public void restore(Node node)
		{
			modules.clear();

			NodeList nodeList = node.getChildNodes();
			for( int i = 0; i < nodeList.getLength(); i++ ) {
				Node item = nodeList.item(i);
				// Non-element children such as whitespace text nodes never match and are ignored.
				if( item.getNodeName().equals("module") ) {
					Module m = new Module();
					m.restore(item);
					// Only active modules are kept. A module is skipped when its class name or
					// name matches one already kept. Agent and Client also exclude each other, so
					// whichever comes first in the file wins.
					if( m.active ) {
						boolean found = false;
						for (Module module : modules) {
							if (m.className.equals(module.className) || m.name.equals(module.name) ||
									(m.name.equals("Agent") && module.name.equals("Client")) ||
									(m.name.equals("Client") && module.name.equals("Agent"))){
								found = true;
								break;
							}

						}
						
						if( !found ) modules.add(m);
					}
				}
			}
		}
	};

	public Vector<Module> getModules()
	{
		return modules;
	}
}
