package telnovan.es.servlet.adminconsole.action;

import telnovan.es.servlet.adminconsole.form.EmbeddedServerForm;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import netcharts.server.ejb.NCSEarConfigurator;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

//=================================================================================================
//=================================================================================================
/**
 * Generate the embedded EAR file for selected configuration
 *
 **/
public final class EmbeddedServerAction extends Action {

  //-----------------------------------------------------------------------------------------------
  //-----------------------------------------------------------------------------------------------
  // main method
  //-----------------------------------------------------------------------------------------------
  /**
   ** The main interface of the Action Class is the execute() method. The run-time environment will
   ** consult a configuration file to determine which Action Class should be instantiated to handle
   ** the current request, and will ensure that it is instantiated if necessary, and then call the
   ** execute method with the current request parameters.
   *
   **/
  public ActionForward execute(
    ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    throws Exception
  {
    ActionForward forward = null;
    String param = mapping.getParameter();

    if ("edit".equals(param))
    {
      forward = editConfig(mapping, form, request, response);

    } else if ("save".equals(param))
    {
      forward = saveEar(mapping, form, request, response);

    } else if ("success".equals(param))
    {
      forward = mapping.findForward("success");
    }
    return forward;
  }

  //-----------------------------------------------------------------------------------------------
  //-----------------------------------------------------------------------------------------------
  /**
   ** This action provides the popup edit screen
   *
   **/
  protected ActionForward editConfig(
    ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    throws Exception
  {
    return (mapping.findForward("success"));
  }

  //-----------------------------------------------------------------------------------------------
  //-----------------------------------------------------------------------------------------------
  /**
   ** This action stores the <request> parameters
   *
   **/
  protected ActionForward saveEar(
    ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    throws Exception
  {
    // Cancel is checked before the form, so a cancelled request needs no form.
    if (isCancelled(request))
    {
      return (mapping.findForward("cancel"));
    }

    ActionErrors errors = new ActionErrors();

    // Unlike Config, this save does not check a transaction token, but the error path still saves
    // a new one.
    if (form == null)
    {
      errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.internal.formobject"));
    }

    // Have we encountered errors?
    if (!errors.empty())
    {
      saveErrors(request, errors);
      saveToken(request);
      return (new ActionForward(mapping.getInput()));
    }

    EmbeddedServerForm serverForm = (EmbeddedServerForm) form;

    String workingDir = serverForm.getWorkingDir();
 
    String appServerBaseUrl = serverForm.getAppServerBaseUrl();
    String[] additionalJars = serverForm.getAdditionalJars();

System.out.println("additionalJars = " + additionalJars);

    // create temporary directory for saving the latest configuration
    File tmpDir = createTempDirectory();

    String newEjbJar = "ncs-ejb-UNCONFIGURED.jar";
    String newEjbName = "ncs-ejb.jar";
    String newEarJar = "NetChartsServer-UNCONFIGURED.ear";
    String newEarName = "NetChartsServer.ear";
    // getRealPath can return null when the application is not deployed as an expanded directory.
    String webInfDir = request.getSession().getServletContext().getRealPath("/WEB-INF");

    try
    {
      NCSEarConfigurator.configureEar(
        webInfDir, tmpDir.getAbsolutePath(), workingDir,
        newEjbJar, newEjbName,  newEarJar, newEarName, appServerBaseUrl, additionalJars);

      // fileName is the temp sub-directory name joined with the EAR name;
      // displayName is just the EAR file name within that directory.
      request.setAttribute("fileName", (tmpDir.getName() + File.separator + newEarName));
      request.setAttribute("displayName", newEarName);

    } catch (IOException e)
    {
      request.setAttribute("errMsg", e.getMessage());
      return (mapping.findForward("error"));
    }

    return (mapping.findForward("success"));
  }

  //-----------------------------------------------------------------------------------------------
  //-----------------------------------------------------------------------------------------------
  /**
   ** Create a new temp directory
   *
   **/
  private File createTempDirectory()
    throws IOException
  {
    // createTempFile reserves a unique name such as netcharts-123.tmp in the system temp
    // directory. The file is then deleted and a directory with that name is made in its place.
    File tmpFile = File.createTempFile("netcharts-", ".tmp");
    String tmpName = tmpFile.getName();
    File tmpDir = tmpFile.getParentFile();

    tmpFile.delete();

    File theDir = new File(tmpDir, tmpName);
    theDir.mkdir();
    // deleteOnExit removes a directory only if it is empty when the JVM exits, so a directory
    // still holding the EAR stays.
    theDir.deleteOnExit();

    return theDir;
  }

  //-----------------------------------------------------------------------------------------------
  //-----------------------------------------------------------------------------------------------
  /**
   ** Convert "on" to a boolean "true" String
   *
   **/
  protected String trueFalse(String in)
  {
    String r = "false";

    if (in != null)
    {
      // This check is case-insensitive and null-tolerant. Any text other than "on" or "true"
      // yields "false".
      if ("on".equalsIgnoreCase(in) || "true".equalsIgnoreCase(in))
      {
        r = "true";
      }
    }
    return r;
  }
}
