/*
 * Parses command-line arguments against three fixed tables of option names (boolean, int and
 * double), each row pairing a name with help text. The constructor decides which options the two
 * print methods show, then reads values from the argument array. Callers then call setDefault,
 * which fills in only options the command line left unset, and read values with the getters. The
 * include and isset arrays use flat layouts built from the table lengths, so the table order must
 * match every offset used.
 */
package App;

import java.util.Arrays;

public class Args {
	public static final String I_BATCH  	  		= "-batch",
			  				   B_HELP   	  		= "-help",
			  				   B_COMPLEX  	  		= "-complex",
			  				   B_GIBBS 	  	  		= "-gibbs";
	
	
	public static final String D_SAMPLING_THRESHHOLD= "-lsamp",
							   D_HEAT 	  	  		= "-heat";
	
	
	public static final String I_SEED	  	  		= "-seed",
							   I_SAMPLES  	  		= "-nsamp",
							   I_SIMILARITY 		= "-nsim",
							   I_CHEMICALS			= "-nchem",
							   I_EQUATIONS			= "-neqn",
							   I_VALUES				= "-nval",
							   I_SEARCHERS			= "-nsearch";
	
	
	
	private static final String[][] boolTerms   = new String[][] { { B_HELP     , "show this list and exit" },
													               { B_GIBBS    , "use Gibbs sampling"},
													               { B_COMPLEX  , "punish structure complexity in proposed structure score calculation"}};
	
	private static final String[][] doubleTerms = new String[][] { { D_SAMPLING_THRESHHOLD, "limit the number of samples to as much as is required to achive this \"distribution consistency\" score (between 0 and 1)" },		
																   { D_HEAT, 				"the heat constant (between 0 and 1)" }};
	
	/**
	 * -batch is looked up here, so it takes an int value even though its constant is declared
	 * beside the boolean names.
	 */
	private static final String[][] intTerms    = new String[][] { { I_SAMPLES			, "limit the number of samples to this many" },
																   { I_SIMILARITY 	    , "the number of datasets that are compared to a given dataset to generate its \"distribution consistency\" score"	},
																   { I_CHEMICALS    	, "system over this many chemicals" },
																   { I_EQUATIONS    	, "attempt to generate no more than this many equations" },
																   { I_VALUES        	, "the maximum amount of any chemical in this system" },
																   { I_SEARCHERS     	, "number of simultaneous greedy searchers (in addition to blank-starting one)"},
																   { I_SEED    	        , "a random seed" },
																   { I_BATCH            , "run the specified number of times with same configuration" }};
	
	
	private boolean	 			   	[] boolInput;
	private int		 			   	[] intInput;
	private double 			   	[] doubleInput;
	/**
	 * Records which options got a parsed value: int options use slots 0 to intTerms.length-1, and
	 * double options follow.
	 */
	private boolean				[] isset;
	/**
	 * One display flag per option, laid out as all bool rows, then int rows, then double rows;
	 * with 3, 8 and 2 rows there are 13 slots, and doubles start at 11.
	 */
	private boolean 			   	[] include = new boolean[(boolTerms!=null?boolTerms.length:0) + (intTerms!=null?intTerms.length:0) + (doubleTerms!=null?doubleTerms.length:0)];
	
	
	public Args(String[] list) {
		this(list, false);
	}
	
	/**
	 * With include=false every option is shown except those named in terms; with include=true only
	 * the named ones are shown, since the array starts all false.
	 */
	public Args(String[] list, boolean include, String... terms) {
		
		for (int i = 0; i < boolTerms.length; i++) {
			if (!include)
				this.include[i] = true;
			for (int j = 0; j < terms.length; j++) {
				if (boolTerms[i][0].equals(terms[j])) {
					this.include[i] = include;
					break;
				}
			}
		}
		
		for (int i = 0; i < intTerms.length; i++) {
			if (!include)
				this.include[i + boolTerms.length] = true;
			for (int j = 0; j < terms.length; j++) {
				if (intTerms[i][0].equals(terms[j])) {
					this.include[i + boolTerms.length] = include;
					break;
				}
			}
		}
		
		for (int i = 0; i < doubleTerms.length; i++) {
			if (!include)
				this.include[i + boolTerms.length + intTerms.length] = true;
			for (int j = 0; j < terms.length; j++) {
				if (doubleTerms[i][0].equals(terms[j])) {
					this.include[i + boolTerms.length + intTerms.length] = include;
					break;
				}
			}
		}
		
		System.out.println(Arrays.toString(list));
		boolInput   = new boolean 	[boolTerms.length];
		intInput    = new int	  	[intTerms.length];
		doubleInput = new double  	[doubleTerms.length];
		isset 		= new boolean 	[intInput.length + doubleInput.length];
		
		for (int i = 0; i < list.length; i++) {
			// Lowercases and trims in place, which changes the caller's array and makes flags
			// match regardless of case.
			list[i] = list[i].toLowerCase().trim();
			for (int j = 0; j < boolTerms.length; j++) {
				if (list[i].equals(boolTerms[j][0])) {
					boolInput[j] = true;
					break;
				}
			}
			for (int j = 0; j < intTerms.length; j++) {
				if (list[i].equals(intTerms[j][0])) {
					try {
						// The value is the next token; if it is missing or not a number the
						// exception is swallowed, isset stays false and i is not advanced, so that
						// token is checked as a flag next. Example: "-nsamp 200" stores 200 and
						// skips "200".
						intInput[j] = Integer.parseInt(list[i + 1]);
						isset[j] 	= true;
						i++;
					}
					catch (Exception e) {}
					break;
				}
			}
			for (int j = 0; j < doubleTerms.length; j++) {
				if (list[i].equals(doubleTerms[j][0])) {
					try {
						doubleInput[j] = Double.parseDouble(list[i + 1]);
						isset[j + intTerms.length] = true;
						i++;
					}
					catch (Exception e) {}
					break;	
				}
			}
		}
	}
	
	public void setDefault(String param, int value) {
		for (int i = 0; i < intTerms.length; i++) {
			if (param.equals(intTerms[i][0])) {
				// A value parsed from the command line wins over the default; an unknown name is
				// ignored.
				if (!isset[i])
					intInput[i] = value;
				return;
			}
		}
	}
	
	public void setDefault(String param, double value) {
		for (int i = 0; i < doubleTerms.length; i++) {
			if (param.equals(doubleTerms[i][0])) {
				if (!isset[i + intTerms.length])
					doubleInput[i] = value;
				return;
			}
		}
	}
	
	public int getInt(String param) {
		for (int j = 0; j < intTerms.length; j++) {
			if (param.equals(intTerms[j][0])) {
				return intInput[j];
			}
		}
		// Unknown names give -1, which cannot be told apart from an option set to -1.
		return -1;
	}
	
	public double getDouble(String param) {
		for (int j = 0; j < doubleTerms.length; j++) {
			if (param.equals(doubleTerms[j][0])) {
				return doubleInput[j];
			}
		}
		return -1;
	}
	
	public boolean getBoolean(String param) {
		for (int j = 0; j < boolTerms.length; j++) {
			if (param.equals(boolTerms[j][0])) {
				return boolInput[j];
			}
		}
		return false;
	}
	
	/**
	 * Prints bool, then double, then int options, an order that differs from the include layout,
	 * so each loop adds its own offset.
	 */
	public void printAll() {
		System.out.println("-----------SETTINGS------------");
		for (int i = 0; i < boolTerms.length; i++) {
			if (include[i]) {
				System.out.println(boolTerms[i][0] + "=" + boolInput[i]);
			}
		}
		for (int i = 0; i < doubleTerms.length; i++) {
			if (include[i + boolTerms.length + intTerms.length]) {
				System.out.print(doubleTerms[i][0] + "=" + doubleInput[i]);
				// Any value not parsed from the command line is marked, including 0 when no
				// default was set.
				if (!isset[i + intTerms.length])
					System.out.print(" [DEFAULT]");
				System.out.println();
			}
		}
		for (int i = 0; i < intTerms.length; i++) {
			if (include[i + boolTerms.length]) {
				System.out.print(intTerms[i][0] + "=" + intInput[i]);
				if (!isset[i])
					System.out.print(" [DEFAULT]");
				System.out.println();
			}
		}
		System.out.println("-------------------------------");
	}
	
	public void printUsage() {
		System.out.println("Available parameters:");
		for (int i = 0; i < boolTerms.length; i++) {
			if (include[i]) {
				System.out.println("(bool) " + boolTerms[i][0] + " -- " + boolTerms[i][1]);
			}
		}
		for (int i = 0; i < doubleTerms.length; i++) {
			if (include[i + boolTerms.length + intTerms.length]) {
				System.out.println("(dbl)  " + doubleTerms[i][0] + " [double] -- " + doubleTerms[i][1]);
			}
		}
		for (int i = 0; i < intTerms.length; i++) {
			if (include[i + boolTerms.length]) {
				System.out.println("(int)  " + intTerms[i][0] + " [int] -- " + intTerms[i][1]);
			}
		}
	}
}
