/*
 * Carries a user name and a full name as a record whose primary key is the user name, so two
 * records count as equal when their keys match.
 */
package telnovan.es.servlet.adminconsole.bean;

import telnovan.es.db.RecordInterface;

public class NativeUser implements RecordInterface
{
    protected String userName = "";
    protected String fullName = "";

    public NativeUser()
    {
    }

    @Override
    public String getPrimaryKey()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setFullName(String fullName)
    {
        this.fullName = fullName;
    }

    public String getFullName()
    {
        return fullName;
    }

    /**
     * Builds a new record from fresh String copies of both fields, so the copy shares no field
     * objects with this one.
     */
    public RecordInterface dup()
    {
        NativeUser u = new NativeUser();
        u.setUserName(new String(userName));
        u.setFullName(new String(fullName));
        return u;
    }

    @Override
    public boolean equals(Object object)
    {
        // Any RecordInterface is compared by primary key, not only a NativeUser; two null keys
        // count as equal, and any other kind of object returns false.
        if(object instanceof RecordInterface)
        {
            String pk = ((RecordInterface)object).getPrimaryKey();
            return (pk == null && getPrimaryKey() == null) || (getPrimaryKey() != null && getPrimaryKey().equals(pk));
        } else
        {
	    return false;
        }
    }
}
