/*
 * Binds one data source of a chart, chosen by kind (legend, labels, or one of up to three data
 * series), to a servlet request and to a chart graph. Request values come in through
 * loadFromRequest. setVariables then reads the source's properties file and maps its declared
 * variables to keys in a caller's table, each key prefixed with a caller-given name.
 * setGraphDataVector writes the result into the graph, while loadFromGraph reads back a bean
 * already stored in a graph. The active flag, set by the two load methods, decides whether this
 * object is attached to the graph or the graph gets copies of another graph's data.
 */
package telnovan.es.servlet.developer;

import telnovan.es.util.ProjectUtil;
import telnovan.es.util.PropertiesLoader;
import telnovan.es.util.StringUtil;

import java.io.File;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import netcharts.databean.NFNDSBean;
import netcharts.pro.charts.bar.NFBarchart;
import netcharts.pro.charts.box.NFBoxSeries;
import netcharts.pro.charts.box.NFBoxSet;
import netcharts.pro.charts.box.NFBoxchart;
import netcharts.pro.charts.bubble.NFBubbleScale;
import netcharts.pro.charts.bubble.NFBubbleSeries;
import netcharts.pro.charts.bubble.NFBubbleSet;
import netcharts.pro.charts.bubble.NFBubblechart;
import netcharts.pro.charts.combo.NFCombochart;
import netcharts.pro.charts.line.NFLinechart;
import netcharts.pro.charts.pareto.NFParetochart;
import netcharts.pro.charts.pie.NFPiechart;
import netcharts.pro.charts.polar.NFPolarchart;
import netcharts.pro.charts.polar.NFRadialLineSeries;
import netcharts.pro.charts.radar.NFRadarchart;
import netcharts.pro.charts.radar.NFRadialAxisSeries;
import netcharts.pro.charts.stock.NFStockSeries;
import netcharts.pro.charts.stock.NFStockchart;
import netcharts.pro.charts.time.NFTimeSeries;
import netcharts.pro.charts.time.NFTimechart;
import netcharts.pro.charts.xy.NFXYchart;
import netcharts.pro.common.NFGraph;
import netcharts.pro.common.NFLegend;
import netcharts.pro.common.NFVector;
import netcharts.pro.common.barset.NFBarSeries;
import netcharts.pro.common.lineset.NFLineSeries;
import netcharts.pro.common.lineset.NFLineSet;
import netcharts.pro.common.rectangular.NFAxis;
import netcharts.pro.common.rectangular.NFAxisSeries;
import netcharts.pro.util.NFProUtil;
import netcharts.util.NFDebug;
import netcharts.util.NFParamException;

/**
 * The inherited nds field holds the data source name and the inherited params table holds its
 * filters, order and variable keys; both are read and replaced directly here.
 */
public class NDSObject extends NFNDSBean {
	/**
	 * Set only by loadFromRequest and applyBean; false means no usable data source name, which
	 * makes setVariables do nothing and setGraphDataVector take the fallback path.
	 */
	private boolean active=false;
	/**
	 * Selects which part of the graph this object maps to; the code matches it against legendNDS,
	 * labelNDS, data1NDS, data2NDS and data3NDS, and a null kind makes loadFromRequest return at
	 * once.
	 */
	private String kind=null;
	private String label="";
	/**
	 * Variable names a data source may not declare, since they clash with parameter names stored
	 * in the same params table; lookup is exact and case-sensitive.
	 */
	static Hashtable reservedNames=null;

	static {
		reservedNames=new Hashtable();
		reservedNames.put("columnFilter", "columnFilter");
		reservedNames.put("rowFilter", "rowFilter");
		reservedNames.put("orderBy", "orderBy");
		reservedNames.put("cacheKey", "cacheKey");
		reservedNames.put("cacheLifeSpan", "cacheLifeSpan");
		reservedNames.put("cacheRefresh", "cacheRefresh");
		reservedNames.put("aggregateFunction", "aggregateFunction");
		reservedNames.put("ndsType", "ndsType");
		reservedNames.put("Class", "Class");
		reservedNames.put("serverURLBase", "serverURLBase");
		reservedNames.put("filename", "filename");
		reservedNames.put("dbName", "dbName");
		reservedNames.put("includeColumnNames", "includeColumnNames");
		reservedNames.put("strings", "strings");
		reservedNames.put("variables", "variables");
		reservedNames.put("login", "login");
		reservedNames.put("password", "password");
	}
	
	public NDSObject(){
	}

	/**
	 * Starts with filters "0*" and orders legend sources by row and every other kind by column,
	 * the same defaults applyBean fills in for missing entries.
	 */
	public NDSObject(String kind){
		this.kind=kind;
		params.put("columnFilter", "0*");
		params.put("rowFilter", "0*");
		params.put("orderBy", kind.equals("legendNDS")?"ROW":"COLUMN");
	}

	/**
	 * Reads the request parameters named after kind: kind itself gives the source name, and the
	 * suffixes Label, Col, Row and RM give the label, filters and row-major flag. For kind
	 * data1NDS the parameters are data1NDS, data1NDSLabel, data1NDSCol, and so on.
	 */
	public void loadFromRequest(HttpServletRequest req, String name, Hashtable h, Hashtable vars){
		if (kind==null)
			return;
		setNdsName(req.getParameter(kind));
		String label=req.getParameter(kind+"Label");
		// "none", in any case, or no name at all turns the source off.
		if (nds==null || nds.toLowerCase().equals("none"))
			active=false;
		else
			active=true;
		setColumnFilter(req.getParameter(kind+"Col"));
		setRowFilter(req.getParameter(kind+"Row"));
		// The checkbox counts as checked when the parameter is present at all, whatever its value.
		setRowMajor(req.getParameter(kind+"RM")!=null);
		setLabel(label);
		// An inactive source drops every variable key it put in vars, found by the label used as
		// prefix in deleteVar.
		if (!active)
			NDSObject.deleteVar(label, vars);
	}
	
	public String getLabel(){
		return label;
	}
	
	public void setLabel(String name){
		label=name;
	}
	
	public String getColumnFilter(){
		return (String)params.get("columnFilter");
	}

	public String getRowFilter(){
		return (String)params.get("rowFilter");
	}

	/**
	 * Returns the form attribute value for the row-major checkbox: empty for column order or no
	 * order at all, "checked" otherwise.
	 */
	public String getRowMajor(){
		String rowMajor=(String)params.get("orderBy");
		if (rowMajor==null || rowMajor.equals("COLUMN"))
			return "";
		return "checked";
	}

	public void setNdsName(String name){
		super.nds=name;
	}
	
	public void setRowFilter(String name){
		params.put("rowFilter", name);
	}

	public void setColumnFilter(String name){
		params.put("columnFilter", name);
	}

	public void setRowMajor(boolean rowMajor){
		if (rowMajor)
			params.put("orderBy", "ROW");
		else
			params.put("orderBy", "COLUMN");
	}

	/**
	 * Only an active source reads its file. Any failure, including a rejected path, is logged and
	 * swallowed, leaving params and ndsVariables as far as they got.
	 */
	public void setVariables(String custProjectName, String name, Hashtable vars, Hashtable ndsVariables){
		if (!active)
			return;
		try{
			// Refuses absolute names and names that climb out with "..", so the name is only used
			// relative to the project.
			if (!isRelativeProjectPath(nds))
				throw new IllegalArgumentException("Invalid data source name "+nds);
			Reader reader=ProjectUtil.getFileContentAsReader(custProjectName, nds);
			Properties properties=new Properties();
			// The reader is closed in finally so it is released even when loading the properties
			// fails.
			try{
				PropertiesLoader.load(properties, reader);
			}
			finally{
				reader.close();
			}
			String varList=properties.getProperty("variables");
			// A missing or blank variables property counts as no variables, and the keys this
			// source stored earlier under name are removed from ndsVariables.
			if (varList!=null && varList.trim().length()>=1){
				// Tokens are split on commas only and not trimmed, so "a, b" yields "a" and " b",
				// and " b" would not match a reserved name.
				StringTokenizer tokenizer=new StringTokenizer(varList, ",");
				while (tokenizer.hasMoreTokens()){
					String t=tokenizer.nextToken();
					if (checkVar(t)){
						// The key joins name, "NDS" and the variable, passed through
						// StringUtil.removeWhiteSpaces; name "sales" and variable "region" start
						// as "salesNDSregion". deleteVar later finds these keys by the same
						// prefix.
						String key=StringUtil.removeWhiteSpaces(name+"NDS"+t);
						// params maps the variable to its key, while ndsVariables maps the key to
						// its value, taken from vars or else the empty string.
						params.put(t, key);
						String val="";
						if (vars!=null && vars.containsKey(t))
							val=(String)vars.get(t);
						// The first value stored under a key wins, so a value already in ndsVariables is
						// never overwritten here.
						if (!ndsVariables.containsKey(key))
							ndsVariables.put(key, val);
					}
					else
						NFDebug.print(1048576L, "Variable "+t+" is reserved.");
				}
			}
			else
				deleteVar(name, ndsVariables);
		}
		catch(Exception e){
			// Errors are only logged, so the caller cannot tell from the call whether variables
			// were set.
			NFDebug.print(1048576L, "Can't set variables "+e);
			e.printStackTrace();
		}
	}

	/**
	 * Splits on both slash kinds and trims each segment, so "data/sales.nds" passes while "data/
	 * ../x", "/x" and "\x" fail.
	 */
	private static boolean isRelativeProjectPath(String path){
		if (path==null || new File(path).isAbsolute() || path.startsWith("/") || path.startsWith("\\"))
			return false;
		StringTokenizer segments=new StringTokenizer(path, "/\\");
		while (segments.hasMoreTokens()){
			if (segments.nextToken().trim().equals(".."))
				return false;
		}
		return true;
	}

	/**
	 * Returns false only for names in reservedNames.
	 */
	public boolean checkVar(String name){
		if (reservedNames!=null && reservedNames.get(name)!=null)
			return false;
		return true;
	}
	
	/**
	 * Removes every key that starts with name plus "NDS"; name "sales" removes "salesNDSregion"
	 * and "salesNDSyear" alike. A null name or table does nothing. The lock is on the class, so it
	 * only keeps deleteVar calls apart from each other.
	 */
	public synchronized static void deleteVar(String name, Hashtable h){
		if(name==null || h==null)
			return;
		String toDelete=StringUtil.removeWhiteSpaces(name+"NDS");
		Enumeration eKeys=h.keys();
		while (eKeys.hasMoreElements()){
			String t=(String)eKeys.nextElement();
			if (t.startsWith(toDelete))
				h.remove(t);
		}			
	}

	//
	//Helper methods for getting and setting data beans in the graph
	//
	private NFNDSBean findBean(NFGraph g){
		NFVector v=null;
		try{
			v=getGraphDataVector(g, true);
			if (v==null)
				return null;
			// For bubble charts (type 14) the second source is kept as the "scale" user object on
			// the whole bubble series, matching where setGraphDataVector stores it; every other
			// case keeps it as the data object of the extracted vector.
			if (g.getType()==14 && kind.equals("data2NDS"))
				return (NFNDSBean) NFProUtil.getUserObject(getGraphDataVector(g, false), "scale");
			return (NFNDSBean)NFProUtil.getDataObject(v);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		// Any failure, including a null vector or a stored object of another type, gives null.
		return null;	
	}

	/**
	 * Does nothing when the graph holds no bean for this kind, so the fields keep their current
	 * values.
	 */
	public void loadFromGraph(NFGraph g){
		NFNDSBean ndsBean=findBean(g);
		if (ndsBean==null)
			return;
		applyBean(ndsBean);
	}

	private void applyBean(NFNDSBean bean){
		String beanNds=bean.getNdsName();
		setNdsName(beanNds);
		// Takes the bean's parameter table as its own; when it is null a new table is made before
		// the defaults are filled in.
		super.params=bean.getNdsParamTable();
		String colFilter=null;
		String rowFilter=null;
		String orderBy=null;
		if (params!=null){
			colFilter=(String)params.get("columnFilter");
			rowFilter=(String)params.get("rowFilter");
			orderBy=(String)params.get("orderBy");
		}
		else
			params=new Hashtable();
		if (colFilter==null)
			params.put("columnFilter", "0*");
		if (rowFilter==null)
			params.put("rowFilter", "0*");
		if (orderBy==null)
			params.put("orderBy", "COLUMN");
		// Unlike loadFromRequest, an empty name also counts as inactive here.
		active=beanNds!=null && beanNds.length()>0 && !(beanNds.toLowerCase().equals("none"));
	}
	
	/**
	 * Picks the vector for kind from the graph by its type code, shown by the casts: 1 bar, 2 box,
	 * 3 combo, 5 pie, 7 stock, 8 time, 9 xy, 10 line, 14 bubble, 15 radar, 16 polar, 18 pareto.
	 * Any kind and type pair not listed leaves the result null. With extract set, the result is
	 * the first set of that vector rather than the whole series.
	 */
	public NFVector getGraphDataVector(NFGraph g, boolean extract){
		NFVector v=null;
		if (kind.equals("legendNDS")){
			// Legend items are returned whole, never extracted, and an empty vector stands in for
			// null.
			v=g.getLegend().getLegendItems();
			if (v==null)
				v=new NFVector();
			return v;
		}
		
		if (kind.equals("labelNDS")){
			switch (g.getType()){
				case 1		: v=((NFBarchart)g).getDataLabels();break;
				case 2		: 
					NFVector bv1=((NFBoxchart)g).getBoxSeries();
					NFBoxSet bs=null;
					if (bv1.size()>0)
						bs=(NFBoxSet)bv1.elementAt(0);
					if (bs!=null)
						v=bs.getActiveLabels(); 
					else
						v=null;
					break;
				case 3		: v=((NFCombochart)g).getDataLabels();break;
				case 5		: v=((NFPiechart)g).getDataLabels();break;
				case 7		: v=((NFStockchart)g).getDataLabels();break;
				case 8		: v=((NFTimechart)g).getTimeSeries();break;
				case 9		: 
					NFVector xyv1=((NFXYchart)g).getLineSeries();
					NFLineSet xyls=null;
					if (xyv1.size()>0)
						xyls=(NFLineSet)xyv1.elementAt(0);
					if (xyls!=null)
						v=xyls.getActiveLabels(); 
					else
						v=null;
					break;
				case 10		: 
					// A line chart with no bottom axis gets the labels of a new axis, so the call
					// still yields a vector that is not attached to the graph.
					NFAxisSeries axisSeries=((NFLinechart)g).getBottomAxisSeries();
					NFAxis axis=null;
					if (axisSeries.size()>0)
						axis=(NFAxis)axisSeries.elementAt(0);
					else 
						axis=new NFAxis();
					v=axis.getTicLabels();
					break;	
				case 14	: 
					NFVector bbv1=((NFBubblechart)g).getBubbleSeries();
					NFBubbleSet s=null;
					if (bbv1.size()>0)
						s=(NFBubbleSet)bbv1.elementAt(0);
					if (s!=null)
						v=s.getActiveLabels(); 
					else
						v=null;
					break;
				case 15		: 
					v=((NFRadarchart)g).getAxisSeries();
					break;	
				case 16		: 
					NFVector pv1=((NFPolarchart)g).getLineSeries();
					NFLineSet pls=null;
					if (pv1.size()>0)
						pls=(NFLineSet)pv1.elementAt(0);
					if (pls!=null)
						v=pls.getActiveLabels(); 
					else
						v=null;
					break;
				case 18		: 
					v=((NFParetochart)g).getDataLabels();
					break;	
				default	: break;
			}
		}
			
		if (kind.equals("data1NDS")){
			switch (g.getType()){
				case 1		: v=((NFBarchart)g).getBarSeries();break;
				case 2		: v=((NFBoxchart)g).getBoxSeries();break;
				case 3		: v=((NFCombochart)g).getBarSeries();break;
				case 5		: v=((NFPiechart)g).getDataSet();break;
				case 7		: v=((NFStockchart)g).getBarSeries();break;	
				case 8		: v=((NFTimechart)g).getTimeSeries();break;	
				case 9		: v=((NFXYchart)g).getLineSeries();break;	
				case 10		: v=((NFLinechart)g).getLineSeries();break;	
				case 14	: v=((NFBubblechart)g).getBubbleSeries();break;
				case 15		: v=((NFRadarchart)g).getLineSeries();break;	
				case 16		: v=((NFPolarchart)g).getLineSeries();break;
				case 18		: v=((NFParetochart)g).getBarSeries();break;	
				default	: break;
			}
		}

		if (kind.equals("data2NDS")){
			switch (g.getType()){
				case 3		: v=((NFCombochart)g).getLineSeries();break;
				case 7		: v=((NFStockchart)g).getLineSeries();break;
				case 14	: v=((NFBubblechart)g).getBubbleSeries();break;
				default	: break;
			}
		}
		
		if (kind.equals("data3NDS")){
			switch (g.getType()){
				case 7		: v=((NFStockchart)g).getStockSeries();break;
				default	: break;
			}
		}
		
		// Time series labels are kept whole even when extract is set.
		if (!extract || (kind.equals("labelNDS") && v instanceof NFTimeSeries))
			return v;
		else{
			try{
				// Any failure here, such as an empty or null vector or a first element that is not
				// a vector, returns the vector unchanged, so a null stays null.
				return (NFVector)v.elementAt(0);
			}
			catch(Exception e){
				return v;
			}
		}	
	}

	/**
	 * An active source attaches itself to the set taken from g. An inactive one instead copies the
	 * matching vector from g1, clearing its user objects so no bean link is carried over.
	 */
	public void setGraphDataVector(NFGraph g, NFGraph g1){
		NFVector v=null;
		// The fallback path always ends by replacing the whole series, since it passes isSeries
		// false.
		if (!active){
			NFVector v1=null;
			// bubble scale and time labels are taken from the graph itself without copying
			if ((g.getType()==14 && kind.equals("data2NDS")) || (g.getType()==8 && kind.equals("labelNDS")))
				v=v1=getGraphDataVector(g, false);
			else
				v1=getGraphDataVector(g1, false);
			// When neither graph has a vector, v stays null and the final call writes an empty
			// vector.
			if (v1!=null){
				try{
					// Cloned only when not already taken from g, so the bubble scale and time
					// label cases work on g's own vector.
					if (v==null)
						v=(NFVector)v1.clone();
					// Time label series are skipped here; for the others the first set's user
					// object is cleared so no bean stays attached.
					if (v.size()>0 && !(g.getType()==8 && kind.equals("labelNDS"))){
						Object firstSet=v.elementAt(0);
						if (firstSet instanceof NFVector){
							// A bubble chart's first set gets the Z scale of g1's first bubble
							// set, with its user object cleared.
							if (g.getType()==14 && kind.equals("data2NDS")){
								NFBubbleSet bubbleSet=(NFBubbleSet)getGraphDataVector(g1, true);
								NFBubbleScale scale=bubbleSet==null?null:bubbleSet.getZScale();
								if (scale!=null)
									scale.setUserObject(null);
								((NFBubbleSet)firstSet).setZScale(scale);
							}
							else
								((NFVector)firstSet).setUserObject(null);
						}	
					}
				}
				catch(CloneNotSupportedException e){
				}
				// Clears the link on the outer vector too, including a vector taken from g itself.
				v.setUserObject(null);
			}
			this.setGraphDataVector(g, v, false);
			return;
		}
		// The active path works on the first set, except for legends and time labels, where
		// getGraphDataVector returns the whole vector.
		v=getGraphDataVector(g, true);
		if (v!=null){
			// The bubble scale source is stored as the "scale" user object on the whole bubble
			// series, where findBean looks for it, and marked as a BubbleScale expression
			// parameter.
			if (g.getType()==14 && kind.equals("data2NDS")){
				NFProUtil.setUserObject(getGraphDataVector(g, false), this, "scale");
				this.setExprParam("BubbleScale");
			}
			else{
				// Time labels take this object as their data object and are flagged modified;
				// every other case attaches it with setCDL.
				if (g.getType()==8 && kind.equals("labelNDS")){
					NFProUtil.setDataObject(v, this);
					v.setModified(true);
				}
				else
					v.setCDL(this, null);
			}
		}
		// isSeries true puts v back as the first set of the existing series, leaving any later
		// sets as they are.
		this.setGraphDataVector(g, v, true);
	}

	/**
	 * Writes v into the part of g chosen by kind and its type code; a null graph does nothing and
	 * a null vector becomes empty. Only the data kinds look at isSeries: with it set, v replaces
	 * the first set of the current series, so bar sets [A, B] become [v, B]; otherwise v becomes
	 * the whole series.
	 */
	public void setGraphDataVector(NFGraph g, NFVector v, boolean isSeries){
		NFVector v1=null;
		if (g==null)
			return;
			
		if (v==null)
			v=new NFVector();

		try{			
			// Legend and label kinds replace their vector whole, whatever isSeries says.
			if (kind.equals("legendNDS")){
				NFLegend l=g.getLegend();
				l.setLegendItems(v);
				g.setLegend(l);
			}
			if (kind.equals("labelNDS")){
				switch (g.getType()){
					case 1	: ((NFBarchart)g).setDataLabels(v);break;
					case 2	: 
						NFVector bv=((NFBoxchart)g).getBoxSeries();
						NFBoxSet bs=(NFBoxSet)bv.elementAt(0);
						if (bs==null)
							bs=new NFBoxSet();
						bs.setActiveLabels(v);
						bv.setElementAt(bs, 0);
						((NFBoxchart)g).setBoxSeries((NFBoxSeries)bv);
						break;
					case 3	: ((NFCombochart)g).setDataLabels(v);break;
					case 5	: ((NFPiechart)g).setDataLabels(v);break;
					case 7	: ((NFStockchart)g).setDataLabels(v);break;	
					case 8	: ((NFTimechart)g).setTimeSeries((NFTimeSeries)v);break;	
					case 9	: 
						NFVector xyv=((NFXYchart)g).getLineSeries();
						NFLineSet xyls=(NFLineSet)xyv.elementAt(0);
						if (xyls==null)
							xyls=new NFLineSet();
						xyls.setActiveLabels(v);
						xyv.setElementAt(xyls, 0);
						((NFXYchart)g).setLineSeries((NFLineSeries)xyv);
						break;
					case 10	: 
						// When the line chart has no bottom axis, a new axis is made to hold the
						// labels.
						NFAxisSeries axisSeries=((NFLinechart)g).getBottomAxisSeries();
						NFAxis axis=null;
						if (axisSeries.size()>0)
							axis=(NFAxis)axisSeries.elementAt(0);
						else 
							axis=new NFAxis();
						axis.setTicLabels(v);
						axisSeries.setElementAt(axis, 0);
						((NFLinechart)g).setBottomAxisSeries(axisSeries);
						break;	
					case 14	: 
						NFVector bbv=((NFBubblechart)g).getBubbleSeries();
						NFBubbleSet s=null;
						if (bbv.size()>0)
							s=(NFBubbleSet)bbv.elementAt(0);
						if (s==null)
							s=new NFBubbleSet();
						s.setActiveLabels(v);
						bbv.setElementAt(s, 0);
						((NFBubblechart)g).setBubbleSeries((NFBubbleSeries)bbv);
						break;	
					case 15	: 
						((NFRadarchart)g).setAxisSeries((NFRadialAxisSeries)v);
						break;	
					case 16	: 
						NFVector pv=((NFPolarchart)g).getLineSeries();
						NFLineSet pls=(NFLineSet)pv.elementAt(0);
						if (pls==null)
							pls=new NFLineSet();
						pls.setActiveLabels(v);
						pv.setElementAt(pls, 0);
						((NFPolarchart)g).setLineSeries((NFRadialLineSeries)pv);
						break;	
					case 18	: 
						((NFParetochart)g).setDataLabels(v);
						break;	
					default : break;
				}
			}
			
			if (kind.equals("data1NDS")){
				switch (g.getType()){
					case 1		: 
						if (isSeries){
							v1=((NFBarchart)g).getBarSeries();
							v1.setElementAt(v, 0);
						}
						else
							v1=v;
						((NFBarchart)g).setBarSeries((NFBarSeries)v1);
						break;
					case 2		: 
						if (isSeries){
							v1=((NFBoxchart)g).getBoxSeries();
							v1.setElementAt(v, 0);
						}
						else
							v1=v;
						((NFBoxchart)g).setBoxSeries((NFBoxSeries)v1);
						break;
					case 3		: 
						if (isSeries){
							v1=((NFCombochart)g).getBarSeries();
							v1.setElementAt(v, 0);
						}
						else
							v1=v;
						((NFCombochart)g).setBarSeries((NFBarSeries)v1);
						break;
					// Pie data is set whole whatever isSeries says.
					case 5		: ((NFPiechart)g).setDataSet(v);break;	
					case 7	: 
						if (isSeries){
							v1=((NFStockchart)g).getBarSeries();
							v1.setElementAt(v, 0);
						}
						else
							v1=v;
						((NFStockchart)g).setBarSeries((NFBarSeries)v1);
						break;	
					case 8	: 
						if (isSeries){
							v1=((NFTimechart)g).getTimeSeries();
							v1.setElementAt(v, 0);
						}	
						else
							v1=v;
						((NFTimechart)g).setTimeSeries((NFTimeSeries)v1);
						break;	
					case 9		: 
						if (isSeries){
							v1=((NFXYchart)g).getLineSeries();
							v1.setElementAt(v, 0);
						}
						else
							v1=v;
						((NFXYchart)g).setLineSeries((NFLineSeries)v1);
						break;	
					case 10		: 
						if (isSeries){
							v1=((NFLinechart)g).getLineSeries();
							v1.setElementAt(v, 0);
						}
						else
							v1=v;
						((NFLinechart)g).setLineSeries((NFLineSeries)v1);
						break;	
					case 14	: 
						if (isSeries){
							v1=((NFBubblechart)g).getBubbleSeries();
							v1.setElementAt(v, 0);
						}	
						else
							v1=v;
						((NFBubblechart)g).setBubbleSeries((NFBubbleSeries)v1);
						break;	
					case 15	: 
						if (isSeries){
							v1=((NFRadarchart)g).getLineSeries();
							v1.setElementAt(v, 0);
						}
						else
							v1=v;
						((NFRadarchart)g).setLineSeries((netcharts.pro.charts.radar.NFRadialLineSeries)v1);
						break;	
					case 16	: 
						if (isSeries){
							v1=((NFPolarchart)g).getLineSeries();
							v1.setElementAt(v, 0);
						}
						else
							v1=v;
						((NFPolarchart)g).setLineSeries((NFRadialLineSeries)v1);
						break;
					case 18	: 
						if (isSeries){
							v1=((NFParetochart)g).getBarSeries();
							v1.setElementAt(v, 0);
						}
						else
							v1=v;
						((NFParetochart)g).setBarSeries((NFBarSeries)v1);
						break;	
					default	: break;
				}
			}

			// Only combo, stock and bubble charts have a second data source; other types are left
			// as they are.
			if (kind.equals("data2NDS")){
				switch (g.getType()){
					case 3: 
						if (isSeries){
							v1=((NFCombochart)g).getLineSeries();
							v1.setElementAt(v, 0);
						}
						else
							v1=v;
						((NFCombochart)g).setLineSeries((NFLineSeries)v1);
						break;
					case 7: 
						if (isSeries){
							v1=((NFStockchart)g).getLineSeries();
							v1.setElementAt(v, 0);
						}
						else
							v1=v;
						((NFStockchart)g).setLineSeries((NFLineSeries)v1);
						break;
					case 14: 
						if (isSeries){
							v1=((NFBubblechart)g).getBubbleSeries();
							v1.setElementAt(v, 0);
						}
						else
							v1=v;
						((NFBubblechart)g).setBubbleSeries((NFBubbleSeries)v1);
						break;
					default	: break;
				}
			}
		
			// Only stock charts have a third data source, their stock series.
			if (kind.equals("data3NDS")){
				switch (g.getType()){
					case 7: 
						if (isSeries){
							v1=((NFStockchart)g).getStockSeries();
							v1.setElementAt(v, 0);
						}
						else
							v1=v;
						((NFStockchart)g).setStockSeries((NFStockSeries)v1);
						break;
					default	: break;
				}
			}
		} 
		catch(NFParamException e){
			e.printStackTrace();
		}
	}
}
