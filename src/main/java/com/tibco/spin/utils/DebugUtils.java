package com.tibco.spin.utils;

import com.tibco.sax.SAXSerializer;
import com.tibco.spin.schema.XiDataHelper;
import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.primitive.DefaultNamespaceContext;
import com.tibco.xml.data.primitive.NamespaceContext;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.processor.XmlCursor2SAXContent;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmSchema;
import com.tibco.xml.soap.api.SoapMessage;
import com.tibco.xml.soap.api.data.XmlElement;
import com.tibco.xml.soap.api.transport.TransportMessage;
import com.tibco.xml.soap.helpers.SoapMessageHelper;
import com.tibco.xml.util.NamespaceCounter;
import com.tibco.xml.util.XSDWriter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * Utility class for debugging functionality.
 */
public class DebugUtils
	implements CommonConstants
{
	////////////////////////////////////////////////////////////////////////////
	// TRACE METHODS
	////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Dumps the content of the given message to standard out, if the
	 * given trace property is set.
	 */
	public static void trace( TransportMessage tm, String property, String heading )
	{
		if (Policy.isSet( property )) {
			byte [] content = tm.getBody().getContent();
			if (content != null) {
				String bodyContent = new String( content );
				report( heading, bodyContent, 2 );
			}
		}
	}
	
	
	/**
	 * Dumps the content of the given inbound message to standard out, if the
	 * inbound tracing property is set.
	 */
	public static void traceInbound( TransportMessage tm )
	{
		trace( tm, "com.tibco.plugin.soap.trace.inbound", "INBOUND-MESSAGE" );
	}
	
	
	/**
	 * Dumps the content of the given outbound message to standard out, if the
	 * outbound tracing property is set.
	 */
	public static void traceOutbound( TransportMessage tm )
	{
		trace( tm, "com.tibco.plugin.soap.trace.outbound", "OUTBOUND-MESSAGE" );
	}
	
	
	////////////////////////////////////////////////////////////////////////////
	// ASSERTION METHODS
	////////////////////////////////////////////////////////////////////////////
	
	public static void assertTrue( boolean assertion )
	{
		if (!assertion) {
			report( null, "Assertion failed", 2 );
		}
	}
	
	
	public static void assertFalse( boolean assertion )
	{
		assertTrue( !assertion );
	}
	
	
	public static void assertEquals( Object expected, Object actual )
	{
		if (!expected.equals( actual )) {
			report( null, "Assertion failed", 2 );
		}
	}
	
	
	public static void assertNotEquals( Object notExpected, Object actual )
	{
		if (notExpected.equals( actual )) {
			report( null, "Assertion failed", 2 );
		}
	}
	
	
	public static void assertEquals( int expected, int actual )
	{
		if (expected != actual) {
			report( null, "Assertion failed", 2 );
		}
	}
	
	
	public static void assertNotEquals( int notExpected, int actual )
	{
		if (notExpected == actual) {
			report( null, "Assertion failed", 2 );
		}
	}
	
	
	public static void assertNotNull( Object object )
	{
		if (object == null) {
			report( null, "Assertion failed", 2 );
		}
	}
	
	
	public static void todo( String message )
	{
		if (!Policy.isSet( "com.tibco.plugin.soap.debug.todo" )) {
			return;
		}

		if (isDebugEnabled()) {
			printStackSeparatorBefore();
			printStackHeader( 1 );
			System.out.println( "TODO: " + message );
			printStackSeparatorAfter();
		}
	}
	
	
	////////////////////////////////////////////////////////////////////////////
	// REPORTING METHODS
	////////////////////////////////////////////////////////////////////////////
	
	
	public static void report( String heading, XmlCursor cursor )
	{
		if( !isDebugEnabled() ) {
			return;
		}
		
		if(cursor == null) {
			report(heading, "Null Cursor ", 2);
			return;
		}
		
		try {
			StringWriter sw = new StringWriter();
			XmlCursor2SAXContent.streamDocument( cursor, new SAXSerializer( sw ) );
			report( heading, sw.toString(), 2 );
		} catch (SAXException se) {
			report( se );
		}
	}
	
	public static void report( String heading, NamespaceContext ctx )
	{
		if( !isDebugEnabled() ) {
			return;
		}
		if(ctx == null) {
			report(heading, "Null Context ", 2);
			return;
		}
		StringWriter sw = new StringWriter();
		Iterator prefixes = ctx.getPrefixes();
		while(prefixes.hasNext()) {
			String prefix = (String) prefixes.next();
			String uri = "";
			try {
				uri = ctx.getNamespaceURIForPrefix(prefix);
			}
			catch(Exception ex) {
			}
			sw.write(prefix + "=" + uri + "\n");
		}
		report(heading, sw.toString(), 2);
	}
	
	
	public static void report( XmlCursor cursor )
	{
		report( null, cursor );
	}
	
	
	public static void report( SmElement element )
	{
		report( null, element );
	}
	
	
	public static void report( String heading, byte [] content )
	{
		report( heading, new String( content ), 2 );
	}
	
	
	/**
	 * Utility method for displaying the content of the given SOAP message.
	 */
	public static void report( SoapMessage message )
	{
		try {
			StringWriter sw = new StringWriter();
			if( message != null ) {
				SoapMessageHelper.writeMessageBody( message, sw, null );
				report( sw.toString() );
			}
			else {
				report( "Null SOAP Message" );
			}
		} catch (Exception ex) {
			report( ex );
		}
	}
	
	
	/**
	 * Utility method for displaying the given element schema.
	 * @param heading + Heading, may be null.
	 * @param element + Element to write schema for.
	 */
	public static void report( String heading, SmElement element )
	{
		if( !isDebugEnabled() ) {
			return;
		}
		if( element == null ) {
			report( heading, "Null Element ", 2 );
			return;
		}

		try {
			SmSchema schema = element.getSchema();
	
			NamespaceCounter namespaceCounter = new NamespaceCounter();
			schema.accept( namespaceCounter );
			
			StringWriter sw = new StringWriter();
			new XSDWriter().write( schema, sw, namespaceCounter.getImportedNamespaces() );
			
			report( heading, sw.toString(), 2 );
		} catch (Exception ex) {
			report( null, "Unable to write schema for " + element.getName(), 2 );
		}
	}
	
	
	/**
	 * Utility method for reporting the content of the given XiNode.
	 */
	public static void report( XiNode node )
	{
		report( null, XiDataHelper.toString( node ), 2 );
	}
	
	
	/**
	 * Utility method for reporting the content of the given XiNode with heading.
	 */
	public static void report( String heading, XiNode node )
	{
		if( !isDebugEnabled() ) {
			return;
		}
		if( node == null ) {
			report( heading, "Null Node ", 2 );
			return;
		}

		report( heading, XiDataHelper.toString( node ), 2 );
	}
	
	
	/**
	 * Utility method for displaying the given message on standard output along with
	 * hierarchical stack information.
	 * @param heading - Heading.
	 * @param message - Message to report.
	 * @param skipLevels - Number of scoping levels to skip when retrieving stack information.
	 */
	public static void report( String heading, String message, int skipLevels )
	{
		if( isDebugEnabled() ) {
			if( message == null ) {
				report( heading, "Null Message ", 2);
				return;
			}
			printStackSeparatorBefore();
			printStackHeader( skipLevels );
			if (heading != null) {
				System.out.println( "[" + heading + "]" );
			}
			System.out.println( message );
			printStackSeparatorAfter();
		}
	}
	
	
	public static void report( String message )
	{
		if( isDebugEnabled() ) {
			printStackSeparatorBefore();
			printStackHeader( 1 );
			if( message != null ) {
				System.out.println( message );
			}
			printStackSeparatorAfter();
		}
	}
	
	
	/**
	 * Utility method for displaying the given exception on standard output along with
	 * hierarchical stack information.
	 */
	public static void report( Exception ex )
	{
		if( ( isDebugEnabled() ) && ( ex != null ) ) {
			printStackSeparatorBefore();
			System.out.println( "Exception: " + ex.getLocalizedMessage() );
			ex.printStackTrace();
			printStackSeparatorAfter();
		}
	}
	

	/*
	* Returns True if general debugging should be enabled.
	*/
	private static boolean isDebugEnabled()
	{
		if (Policy.isSet( "com.tibco.plugin.soap.debug" )) {
			return true;
		}
		
		return isTraceEnabled();
	}


	/*
	* Returns True if any tracing is active.
	*/
	private static boolean isTraceEnabled()
	{
		return Policy.isSet( "com.tibco.plugin.soap.trace.inbound" )	||
			   Policy.isSet( "com.tibco.plugin.soap.trace.outbound" )  ||
			   Policy.isSet( "com.tibco.plugin.soap.trace.schema" );
	}


	/**
	 * Utility method for displaying the stack of the current method along with
	 * hierarchical stack information.
	 * @param skipLevels The numbers of scoping levels to skip down
	 */
	private static void printStackHeader( int skipLevels )
	{
		if( !Policy.isSet( "com.tibco.plugin.soap.debug.stack" ) ) {
			return;
		}
		String [] stacks = getStackLines();
		int headingLength = stacks[skipLevels+2].length();
		System.out.println( stacks[skipLevels+2] );
		for( int i=0; i<headingLength; i++ ) {
			System.out.print( "-" );
		}
		System.out.println();
	}


	/**
	 * Utility method for getting the stack of the current method
	 * @param skipLevels The numbers of scoping levels to skip down
	 */
	public static String getStack( int skipLevels )
	{
		String [] stacks = getStackLines();
		if( ( skipLevels + 2 ) >= stacks.length ) {
			return "<No Stack>";
		}

		return stacks[skipLevels+2];
	}


	/*
	* Separator for report sections.
	*/
	private static void printStackSeparatorBefore()
	{
		if( !Policy.isSet( "com.tibco.plugin.soap.debug.stack" ) ) {
			return;
		}
		System.out.println();
		System.out.println( "==%==%==%==%==%==%==%==%==%==%==%==%==%==%==%==%==%==%==%==%==%==%==%==%==%==%==%==%==%==%==%==%==%" );
	}


	private static void printStackSeparatorAfter()
	{
		if( !Policy.isSet( "com.tibco.plugin.soap.debug.stack" ) ) {
			return;
		}
		System.out.println( "==%==%==%==%==%==%==%==%==%==%==%==%==%==%==%==%==%==%==%==%==%==%==%==%==%==%==%==%==%==%==%==%==%" );
		System.out.println();
	}

	public static void showSax( XmlCursor cursor )
	{
		try
		{
			if( !isDebugEnabled() ) {
				return;
			}
			if( cursor == null ) {
				return;
			}

			StringWriter writer = new StringWriter();
			XmlCursor2SAXContent.streamDocument( cursor, new SAXSerializer( writer ) );
			report( null, writer.toString(), 2 );
		} catch (Exception ex) {
			report( ex );
		}
	}


	public static void showSax( SoapMessage message, XMLFilterImpl filter, boolean body )
	{
		try
		{
			if( !isDebugEnabled() ) {
				return;
			}
			if( ( filter == null ) || ( message == null ) ) {
				return;
			}

			StringWriter writer = new StringWriter();

			filter.setContentHandler( new SAXSerializer( writer ) );
			XmlCursor cursor = null;
			NamespaceContext ctx = null;

			if( body ) {
				ctx = new DefaultNamespaceContext( message.getBodyDeclaredNamespaces() );
				XmlElement elem = (XmlElement) message.getSoapBodyBlocks().get(0);
				cursor = elem.getXmlCursor();
			} else {
				ctx = new DefaultNamespaceContext( message.getHeaderDeclaredNamespaces() );
				XmlElement elem = (XmlElement) message.getSoapHeaderBlocks().get(0);
				cursor = elem.getXmlCursor();
			}

         XmlCursor2SAXContent.streamDocument( cursor, ctx, filter );

			report( null, writer.toString(), 2 );
		} catch (Exception se) {
			report( se );
		}
	}

	public static void showXiNode( XiNode node )
	{
		report( null, XiDataHelper.toString( node ), 2 );
	}


	/**
	 * Utility method for dumping the stack of the current method along with
	 * hierarchical stack information.
	 * @return String[] array of StackTrace elements, each element containing a line in the stack trace.
	 */
	private static final String[] getStackLines()
	{
		StringWriter writer = new StringWriter();
		new Throwable().printStackTrace( new PrintWriter( writer, true ) );

		StringBuffer stackbuff = writer.getBuffer();
		ArrayList saveLines = new ArrayList();

		StringBuffer currentLine = new StringBuffer();

		final char EOL = '\n';
		final char STACKTRACE = 't';

		int state = 0;

		// After the first line break, each line is taken from the character following
		// the first 't' (the end of "at"), skipping that one character.
		int bufflen = stackbuff.length();

		for ( int i = 0; i < bufflen; i++) {
			char c = stackbuff.charAt(i);

			switch ( state ) {
			case 0: // scan for eol
				if ( EOL == c ) {
					state=1;
				}

				break;

			case 1: // eol: scan for the 't' of "at"
				if (STACKTRACE == c) {
					state=2;
				}

				break;

			case 2: // skip the character after 't' and start a new line
				currentLine.setLength( 0 );
				state=3;

				break;

			case 3: // scan until next eol; put the line in saveLines
				if ( EOL == c ) { // end of line
					// save the line
					saveLines.add( currentLine.toString() );

					state = 1;
				} else {
					currentLine.append( c );
				}

				break;

			default:
				break;
			}
		}

		return (String []) saveLines.toArray( new String[ 0 ] );
	}

}
