/*
 * Sorts HashMaps by their "name" string so that numbers inside names compare by value. Both names
 * lose their dots and are split into digit and non-digit runs; the first differing run decides
 * only when both runs are integers and every later run matches, otherwise plain compareTo on the
 * dot-stripped names decides.
 */
package com.garlario.mdclite;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InternalNumberComparator implements Comparator {
    /**
     * Runs alternate, so "Dev-11 (5)" splits into "Dev-", "11", " (", "5", ")".
     */
    static Pattern splitter = Pattern.compile( "(\\d+|\\D+)" );
    
    public int compare( Object o1, Object o2 ) {
    	
    	String s1 = ((String)((HashMap)o1).get("name")).replace(".", "");
    	String s2 = ((String)((HashMap)o2).get("name")).replace(".", "");

    	ArrayList sa1 = split(s1);
    	ArrayList sa2 = split(s2);
        if( sa1.size() == 0 || sa1.size() != sa2.size() ) {
            return s1.compareTo( s2 );
        }

        int i;
        String si1 = "";
        String si2 = "";
        for( i=0; i < sa1.size(); i++ ) {
          si1 = (String)sa1.get( i );
          si2 = (String)sa2.get( i );
          if( !si1.equals( si2 ) ) break;
        }
        if(i==sa1.size()) {
            return 0;
        }

        int val1, val2;
        try {
            val1 = Integer.parseInt( si1 );
            val2 = Integer.parseInt( si2 );
        } catch( NumberFormatException e ) {
            return s1.compareTo( s2 );
        }

        // Example: "Dev-11 (5)" against "Dev-11 (10)" first differs at 5 and 10 and the trailing
        // ")" matches, so 5 < 10 gives -1, where compareTo alone would put "10" first.
        for( i++; i<sa1.size(); i++ ) {
            si1 = (String)sa1.get( i );
            si2 = (String)sa2.get( i );
            if( !si1.equals( si2 ) ) {
                return s1.compareTo( s2 );
            }
          }
          // Equal values written differently, such as "07" and "7", fall back to string order.
          return val1 < val2 ? -1 : val1 > val2 ? 1 : s1.compareTo( s2 );
    }

    ArrayList split( String s ) {
        ArrayList r = new ArrayList();
        Matcher matcher = splitter.matcher( s );
        while( matcher.find() ) {
            String m = matcher.group( 1 );
            r.add( m );
        }
        return r;
    }
}
