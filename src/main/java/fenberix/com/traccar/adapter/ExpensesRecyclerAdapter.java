/*
 * Shows a fixed list of five expense rows, each inflated from the single-item layout and left
 * exactly as the layout defines it, since binding sets nothing and no data source is held.
 */
package fenberix.com.traccar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fenberix.com.traccar.R;

public class ExpensesRecyclerAdapter  extends RecyclerView.Adapter<ExpensesRecyclerAdapter.ExpensesViewHolder>
{
	private Context context;
	
	public ExpensesRecyclerAdapter(Context context)
	{
		this.context=context;
	}
	
	@Override
	public ExpensesViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
	View view= LayoutInflater.from(context).inflate(R.layout.expenses_single_item,parent,false);
	return new ExpensesViewHolder(view);
	}
	
	@Override
	public int getItemCount()
	{
		// The count is a constant, so the list always has five rows no matter what else changes.
		return 5;
	}
	
	@Override
	public void onBindViewHolder(ExpensesViewHolder holder, int position)
	{
	
	}
	
	class ExpensesViewHolder extends RecyclerView.ViewHolder
	{
		public ExpensesViewHolder(View itemView)
		{
			super(itemView);
		}
	}
}
