package BayesNet;

import Chem.Chemical;

import Util.Graph;
import Util.iList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;

public class DAG
{
	private HashMap<Integer,ArrayList<Integer>> parentMap;
	private ArrayList<Integer> order; 
	private HashMap<Integer,ArrayList<Integer>> childrenMap;
	private HashSet<iList> edges;
	private int nNodes;
	
	public DAG(int nNodes)
	{
		this.nNodes=nNodes;
		edges= new HashSet<iList>();
	}
	
	/**
	 * The new edge is kept only if the combined edge set still sorts topologically; order is
	 * updated only then.
	 */
	public boolean add(int[] proposed)
	{
		ArrayList<Integer> sorted;
		if((sorted = Graph.topologicalSort(Graph.combine(edges, proposed)))!=null)
		{
			order = sorted;
			edges.add(new iList(proposed));
			// The cached maps are cleared so they are rebuilt from edges on next access.
			parentMap = null;//reset
			childrenMap = null;
			return true;
		}
		return false;
	}
	
	public boolean add(HashSet<iList> proposed)
	{
		ArrayList<Integer> sorted;
		if((sorted = Graph.topologicalSort(Graph.combine(edges, proposed)))!=null)
		{
			order = sorted;
			edges.addAll(proposed);
			parentMap = null;//reset
			childrenMap = null;
			return true;
		}
		return false;
	}
	
	public ArrayList<Integer> getOrder()
	{
		return order;
	}
	
	public int getN()
	{
		return nNodes;
	}
        
        public int getM()
        {
            return edges.size();
        }
	
	public void printSystem(Chemical[] names)
	{
		System.out.println("|V|="+nNodes+" |E|="+edges.size());
		for(iList edge : edges)
			System.out.println(names[edge.get()[0]]+">"+names[edge.get()[1]]);
	}
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("|V|=").append(nNodes).append(" |E|=").append(edges.size());
		for(iList edge : edges)
			sb.append("\n").append(edge.get()[0]).append(">").append(edge.get()[1]);
		return sb.toString();
	}
	
	/**
	 * Built lazily and reused until the edges change.
	 */
	public HashMap<Integer,ArrayList<Integer>> getParentMap()
	{
		if(parentMap==null)
			parentMap = Graph.getParents(edges, nNodes);
		return parentMap;
	}
	
	public HashMap<Integer,ArrayList<Integer>> getChildrenMap()
	{
		if(childrenMap==null)
			childrenMap = Graph.getChildren(edges, nNodes);
		return childrenMap;
	}
	
	public ArrayList<Integer> getParents(int node)
	{
		return getParentMap().get(node);
	}
	
	public ArrayList<Integer> getChildren(int node)
	{
		return getChildrenMap().get(node);
	}
	
	/**
	 * Shallow neighborhood ie the parents and children of the parents..
	 */
	public ArrayList<Integer> getFamily(int node)
	{
		ArrayList<Integer> out = new ArrayList();
		for(int parent: getParents(node))
		{
			out.add(parent);
			out.addAll(getChildren(parent));
		}
		return out;
	}
	
	/**
	 * Applies a transition to a copy of the original structure.
	 * @return the new structure, or null if the transition is a duplicate or creates a cycle
	 */
	public static DAG transition(DAG original, Transition trans)
	{
		DAG d = new DAG(original,trans);
		if(d.isOK())
			return d;
		
		return null;
	}
	
	/**
	 * 
	 * @param original
	 * @param trans the single change to apply
	 */
	private DAG(DAG original, Transition trans)
	{
		nNodes = original.nNodes;
		edges = new HashSet<iList>();
		boolean changed = true;//cleared when the transition yields no valid new structure
		int[] add = trans.add();
		for(iList current : original.edges)
		{
			int[] mod = trans.modify(current.get());
			if(mod!=null)//if we are not deleting
				edges.add(new iList(mod));
			if(add!=null && add[0]==current.get()[0] && add[1]==current.get()[1])
			{//then the added edge already exists, this is a duplicate change
				add = null;//no longer need to add at the end
				changed  = false;
				// Stopping early leaves edges partly copied, but changed=false then discards them.
				break;
			}
		}
		if(add!=null)
			edges.add(new iList(add));//add the new edge no matter what
		if(changed && Graph.hasCycles(edges))//if there are cycles
			changed = false;//then return null
		if(!changed)
			edges=null;//set null to indicate that there is no new structure				
	}
	
	private boolean isOK()
	{
		return edges!=null;
	}
	
	/**
	 * Enumerates all n·n ordered pairs, e.g. 9 for n=3, and tries them in random order, keeping
	 * each one that leaves the graph acyclic.
	 */
	public static DAG getRandomDAG(Random rand,int n)
	{
		DAG s = new DAG(n);
		// add all the possible edges into a list and pick from them at random..		
		ArrayList<int[]> possibilities = new ArrayList<int[]>();
		int[] e = new  int[]{0,0};
		do
		{
			possibilities.add(new int[]{e[0],e[1]});
			++e[1];//increase the "to" node
			if(e[1]==n)//if it is at the last bit
			{
				++e[0];
				e[1]=0;
			}
		}while(e[0]!=n);
		
		//now add all of the possibilities
		while(!possibilities.isEmpty())
		{
			HashSet<iList> prop = new HashSet<iList>();
			prop.add(new iList(possibilities.remove(rand.nextInt(possibilities.size()))));
			s.add(prop);
		}
		
		return s;
	}
	
	/**
	 * Get an array of diffs [inverted][added][lost][retained]
	 * @param other
	 * @return 
	 */
	public int[] getDiff(DAG other)
	{
		int[] out = new int[4];
		for(iList edge : edges)
		{
			boolean found = false;
			for(iList oEdge : other.edges)
			{
				if(edge.equals(oEdge))
				{
					found = true;
					out[3]++;
					break;
				}
				if(edge.get()[1]==oEdge.get()[0] && edge.get()[0]==oEdge.get()[1])
				{
					found = true;
					out[0]++;
					break;
				}
			}
			if(!found)
				out[1]++;
		}
		for(iList oEdge : other.edges)
		{
			boolean found = false;
			for(iList edge : edges)
			{
				if(edge.equals(oEdge))
				{
					found = true;
					break;
				}
				if(edge.get()[1]==oEdge.get()[0] && edge.get()[0]==oEdge.get()[1])
				{
					found = true;
					break;
				}
			}
			if(!found)
				out[2]++;
		}
		
		return out;
	}
}
