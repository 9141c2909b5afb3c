/*
 * Holds one developer's working state: a project and file name, five NDSObject instances named
 * after their fields, a working graph beside an original one, two Hashtables and two Properties
 * sets. Every field is public and starts null except the NDSObjects.
 */
package telnovan.es.servlet.developer;

import java.util.Hashtable;
import java.util.Properties;

import netcharts.pro.common.NFGraph;

public class NCDeveloperSession 
{
	public String projectName = null;
	public String fileName = null;
	
	
	public NDSObject data1NDS = new NDSObject("data1NDS");
    public NDSObject data2NDS = new NDSObject("data2NDS");
    public NDSObject data3NDS = new NDSObject("data3NDS");
    public NDSObject labelNDS = new NDSObject("labelNDS");
    public NDSObject legendNDS = new NDSObject("legendNDS");
	
	public NFGraph graph = null;
	public NFGraph originalGraph = null;
		
	public Hashtable graphVariables = null;
	
	public Hashtable ndsVariables = null;
	
	public Properties nds = null;
	public Properties originalNds = null;
	
	//replaces all the ndsObjects with fresh ones
	public void resetNdsObjects()
	{
		// New instances are assigned instead of clearing the old ones, so anything still holding
		// an old NDSObject keeps its contents.
		this.data1NDS = new NDSObject("data1NDS");
		this.data2NDS = new NDSObject("data2NDS");
		this.data3NDS = new NDSObject("data3NDS");
		this.labelNDS = new NDSObject("labelNDS");
		this.legendNDS = new NDSObject("legendNDS");
	}

    public NCDeveloperSession() {

    }

}
