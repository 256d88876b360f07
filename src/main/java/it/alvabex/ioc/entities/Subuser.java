/*
 * Builds a tree of users, where each Subuser holds a name, a user string and an optional list of
 * child Subusers. addSubUser and removeSubUser keep that list either null or non-empty and skip
 * names already present, since equals compares names only.
 */
package it.alvabex.ioc.entities;

import java.util.ArrayList;
import java.util.List;

public class Subuser {
	private String name;
	private String user;
	/**
	 * Null until the first child is added; removeSubUser sets it back to null when it empties,
	 * while setSubusers can store any list, including an empty one.
	 */
	private List<Subuser> subusers;
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void addSubUser(Subuser subuser) {
		if(subusers == null) {
			subusers = new ArrayList<>();
		}
		// contains uses equals, which compares names, so adding a second child named A1 leaves the
		// list unchanged even when its user differs.
		if(subusers.contains(subuser) == false) {
			subusers.add(subuser);
		}
	}
	
	public void removeSubUser(Subuser subuser) {
		if(subusers != null) {
			if(subusers.contains(subuser) == true) {
				// Removes the first child whose name matches, which need not be the same instance
				// that was passed in.
				subusers.remove(subuser);
			}
			// Resetting to null keeps the list either absent or non-empty after removals.
			if(subusers.size() == 0) {
				subusers = null;
			}
		}
	}

	@Override
	public boolean equals(Object obj) {
		if(obj instanceof Subuser) {
			// Only name is compared; user and the children are ignored.
			return ((Subuser) obj).name.equals(this.name);
		}
		return super.equals(obj);
	}
	
	public void setSubusers(List<Subuser> subusers) {
		this.subusers = subusers;
	}
}
