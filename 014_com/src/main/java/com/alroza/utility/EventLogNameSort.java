/*
 * Stand-alone tool that reads a text file of key=value lines and prints each line's 1-based rank
 * by alphabetical value, listed in the file's original line order. It numbers the lines as it
 * reads them, sorts by text to assign ranks, then sorts back by line number to print.
 */
package com.alroza.utility;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class EventLogNameSort
{
	public static class IdComparator implements Comparator<StructA>
	{
		@Override
		public int compare(StructA left, StructA right)
		{
			if(left.id == right.id)
				return 0;
			else if(left.id > right.id)
				return 1;
			else
				return -1;
		}
	}
	
	public static class TextComparator implements Comparator<StructA>
	{
		@Override
		public int compare(StructA left, StructA right)
		{
			return left.text.compareTo(right.text);
		}
	}
	
	public static class StructA
	{
		String text;
		int id;
		int compareIndex;
	}
	
	public static void main(String[] args) throws IOException
	{
		String need_sort_file = "C:\\Users\\jdoe\\Desktop\\needSort.txt";
		BufferedReader in = new BufferedReader(new FileReader(need_sort_file));
		ArrayList<StructA> list = new ArrayList<StructA>();
		String line;
		int i = 0;
		
		while((line = in.readLine()) != null)
		{
			StructA struct = new StructA();
			
			struct.id = i++;
			// Keeps everything after the first '='; a line without '=' is kept whole because
			// indexOf returns -1.
			struct.text = line.substring(line.indexOf("=") + 1);
			
			list.add(struct);
		}
		
		Collections.sort(list, new TextComparator());
		
		for(StructA struct: list)
			struct.compareIndex = list.indexOf(struct) + 1;
		
		Collections.sort(list, new IdComparator());
		
		for(StructA struct: list)
		{
			// The last entry gets no trailing comma, and every tenth entry ends a printed line.
			if(struct.id != list.size() - 1)
				System.out.print(struct.compareIndex + ", ");
			else
				System.out.print(struct.compareIndex);
			
			if((struct.id + 1) % 10 == 0)
				System.out.println();
		}
		
		in.close();
	}
}
