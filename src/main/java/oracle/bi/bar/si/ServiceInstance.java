/*
 * Describes one service instance: its key, description, file path, owner, modification time,
 * associated application modules and admin users, all set and read through accessors. When no
 * admin list was set, admin users are taken from the comma-separated owner string. toString
 * renders a multi-line summary that includes each associated module's key and version.
 */
package oracle.bi.bar.si;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.StringTokenizer;

import oracle.bi.bar.deprecated.app.ApplicationModule;

public class ServiceInstance {
  private String description;
  private String key;
  private File path;
  private List<ApplicationModule> associatedApplications;
  private GregorianCalendar modifiedTime;
  private String owner;
  private List<String> adminUserList;
  
  public ServiceInstance()
  {
    
  }
  
  public String getDescription()
  {
    return description;
  }
  
  public void setDescription(String description)
  {
    this.description = description;
  }
  
  public String getKey()
  {
    return this.key;
  }
 
  public void setKey(String key)
  {
    this.key = key;           
  }
  
  public String getOwner() {
    return owner;
  }

  public void setOwner(String owner) {
    this.owner = owner;
  }
  
  /**
   * Deprecated and empty: the argument is discarded and no field changes. Admin users come from
   * setAdminUserList or the owner fallback instead, and setAdminGroup below behaves the same way.
   */
  @Deprecated
  public void setAdminUser(String user)
  {
  
  }

  @Deprecated
  public void setAdminGroup(String group)
  {
  
  }

  public List<ApplicationModule> getAssociatedApplications()
  {
    return associatedApplications;
  }
  
  public void setAssociatedApplications(List<ApplicationModule> applications)
  {    
    this.associatedApplications = applications;
  }
 
  public File getPath()
  {
    return path;
  }
  
  public void setPath(File path)
  {
    this.path = path;
  }
  
  public GregorianCalendar getModifiedTime()
  {
    return modifiedTime;
  }
  
  public void setModifiedTime(GregorianCalendar modifiedTime)
  {
    this.modifiedTime = modifiedTime;
  }

  public List<String> getAdminUserList()
  {
    // Falls back to the comma-separated owner list when no admin users are set
    if(adminUserList == null || adminUserList.isEmpty())
    { 
      if(owner != null && !owner.isEmpty())
      {
        // StringTokenizer drops empty tokens but keeps surrounding spaces, so owner "u1, u2,,u3"
        // yields ["u1", " u2", "u3"]. The built list is stored in the field, so a later setOwner
        // has effect only while that list is empty. With no owner and no list, the method returns
        // null.
        StringTokenizer tokenizer = new StringTokenizer(owner, ",");
        adminUserList = new ArrayList<String>();
        while(tokenizer.hasMoreTokens())
        {
          adminUserList.add(tokenizer.nextToken());
        }
      }
    }
    return adminUserList;
  }
  
  /**
   * Stores the caller's list as given. An empty list still lets getAdminUserList rebuild the
   * admins from owner.
   */
  public void setAdminUserList(List<String> adminUsers)
  {
    this.adminUserList = adminUsers;
  }


  @Override
  public String toString(){
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append(this.getClass().getSimpleName() + " [ ").append(System.getProperty("line.separator"));
      stringBuilder.append("\t").append("description").append(" = ").append(description).append(",").append(System.getProperty("line.separator"));
      stringBuilder.append("\t").append("key").append(" = ").append(key).append(",").append(System.getProperty("line.separator"));
      stringBuilder.append("\t").append("path").append(" = ").append(path).append(",").append(System.getProperty("line.separator"));
      // Module details are written only when the list is non-null and non-empty; otherwise the
      // summary closes right after the path line.
      if(this.associatedApplications != null && associatedApplications.size() > 0){
       stringBuilder.append("\t").append("{AssocitedApplicationModules").append(System.getProperty("line.separator"));
        for(ApplicationModule applicationModule : associatedApplications){
          stringBuilder.append("\t\t {AssocitedApplicationModules").append(System.getProperty("line.separator"));
          stringBuilder.append("\t\t ApplicationModule Key = "+applicationModule.getKey()).append(System.getProperty("line.separator"));
          stringBuilder.append("  ApplicationModule Version = "+applicationModule.getModuleVersion()).append(System.getProperty("line.separator"));
        }        
        stringBuilder.append("\t }\n");
      }
      stringBuilder.append("\t ]");
      return stringBuilder.toString();
  }

}
