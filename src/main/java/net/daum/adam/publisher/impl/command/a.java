/*
 * Keeps state for an ad command: two action codes derived through c(String), a count, a height, a
 * text value and three message lists. Messages added through d(String) or e(String) go into their
 * own list and also into the combined list returned by c(), in call order.
 */
package net.daum.adam.publisher.impl.command;

import java.util.ArrayList;

public final class a {
	
	/**
	 * Static, so these values are shared by every instance rather than kept per command.
	 */
	protected static String a = "", b = "";
	public static boolean c = false;
	public static boolean d = false;
	public static boolean e = false;
	private int i, j;
	private String f = "";
    private int g = 0;
    private int h = 0;
    private ArrayList k;
    private ArrayList l;
    private ArrayList m;

    public a() {
        k = new ArrayList();
        l = new ArrayList();
        m = new ArrayList();
    }

    private void g(String message) {
    	k.add(message);
    }
    
    public int a() { return g; }
    public void a(int count) { this.g = count; }
    
    public void a(String action) {
    	i = c(action);    	
    }
    
    public int b() { return i; }
    
    protected void b(int height) { this.h = height; }
    
    public void b(String action) {
    	j = c(action);    	
    }
    
    // maps the action name to its code: agree 1, send 2, refresh 3, anything else 4
    public int c(String action) {
    	
    	if ("agree".equals(action))
    		return 1;
    	else if ("send".equals(action))
    		return 2;
    	else if ("refresh".equals(action))
    		return 3;
    	else
    		return 4;
    }
    
    public ArrayList c() { return k; }
    public ArrayList d() { return l; }
    /**
     * After this call the message is in both d()'s list and c()'s combined list.
     */
    protected void d(String message) {
    	l.add(message);    	
    	g(message);
    }
    
    public ArrayList e() { return m; }
    protected void e(String message) {
    	m.add(message);
    	g(message);
    }
    protected int f() { return h; }
    
	protected void f(String message) {
		// An empty message stores ""; a null message throws NullPointerException at length().
		if (message.length() > 0)
			this.f = message;
		else
			this.f = "";
	}
	protected String g() { return f; }
}
