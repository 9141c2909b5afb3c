package telnovan.es.servlet.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * BinaryFileStreamerServlet
 * 
 * Servlet that streams a binary file from the temp area back to the browser client.
 */
public class BinaryFileStreamerServlet extends HttpServlet 
{
	public static final String OCTET_STREAM_MIME_TYPE = "application/octet-stream";
	
	public void init(ServletConfig config) throws ServletException {
        super.init(config);        
    }

    /**
     * POST requests are served exactly like GET.
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doGet(request,response);
    }

    public void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException        
    {
        
        try 
        {        
            //strip off any previous data from the buffer
            response.reset();
            String fileName = request.getParameter("fileName");
            String displayFileName = request.getParameter("displayName");
        
            if(fileName == null)
            {       
            	// Every refusal uses 404, so a missing name, a path outside the temp area and an
            	// unreadable file look alike to the client.
            	response.sendError(HttpServletResponse.SC_NOT_FOUND, "No fileName specified");
	          	return;            	
            } 
            
            // Only files under java.io.tmpdir are served; fileName is always resolved relative to
            // it.
            File tmpDir = new File(System.getProperty("java.io.tmpdir"));
            //force the temp dir
            File targetFile = new File(tmpDir, fileName);
            /*
            * ensure the canonical target is still within the temp dir
            * i.e. fileName = fileName + "/../.."
            */
            String tmpPath = tmpDir.getAbsoluteFile().getCanonicalPath();
            // The trailing separator stops a sibling such as "/tmpx/a" from passing a prefix match
            // against "/tmp".
            if(!tmpPath.endsWith(File.separator))
            {
            	tmpPath = tmpPath + File.separator;
            }
            // Canonical paths resolve "..", so "../etc/x" ends up outside tmpPath and is refused.
            if(!targetFile.getAbsoluteFile().getCanonicalPath().startsWith(tmpPath))
            {
            	response.sendError(HttpServletResponse.SC_NOT_FOUND, "File outside temp area");
	          	return;
            }            
            
            if(!targetFile.exists() || !targetFile.canRead())
            {
            	response.sendError(HttpServletResponse.SC_NOT_FOUND, "File doesn't exist or is not readable");
	          	return;
            }
            //if null or empty, use the fileName
            if(displayFileName == null || "".equals(displayFileName))
            {
            	displayFileName = fileName;
            }
            //keep the name from breaking out of the header value
            displayFileName = displayFileName.replaceAll("[\"\\r\\n]", "");
            // Headers must be set before the body is streamed; the reset above has already cleared
            // any earlier headers and buffered output.
            response.setContentType(OCTET_STREAM_MIME_TYPE);
            response.setHeader("Content-Disposition", "attachment;filename=\"" + displayFileName + "\"");
            streamFile(targetFile, response.getOutputStream());            
        } catch (Exception e)
        {
            // The container logs the exception and answers 500, or closes the connection when
            // part of the file was already sent.
            throw new ServletException(e);
        }
        
    }
    private void streamFile(File targetFile, ServletOutputStream output) 
	throws IOException
	{
		
        FileInputStream fileIn = null;
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
		
        try
		{
            fileIn = new FileInputStream(targetFile);
            in = new BufferedInputStream(fileIn);            
            out = new BufferedOutputStream(output);
    
            // b is the count actually read and can be less than 1024 on the last chunk, so only b
            // bytes are written.
            byte[] buffer = new byte[1024];
            int b = 0;
    
            while ((b = in.read(buffer,  0, buffer.length)) != -1)
            {
                out.write(buffer, 0, b);
            }
        } catch (IOException throwable) {
            // A read or write failure is passed on, and the response is left open so that it does
            // not end as a whole file; doGet reports it.
            out = null;
            output = null;
            throw throwable;
        }
        finally
        {
            if(fileIn != null)
            {
                fileIn.close();
            }
            if(in != null)
            {
                in.close();
            }
            if(out != null)
            {
                out.close();
            }
            // After a whole file the servlet output stream is closed here, so nothing more can be
            // written to the response after streamFile returns.
            if(output != null)
            {
                output.flush();
                output.close();
            }
        }
    }    
}
