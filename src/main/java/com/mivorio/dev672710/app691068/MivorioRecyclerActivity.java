/*
 * Lists the app's item screens. onCreate sets the layout and title through initViews and picks a
 * list, or a ColumnGridLayoutManager built with 2, from the stored display mode. It then binds
 * getItemClasses through ItemAdapter, which labels each row with its activity's manifest label and
 * starts that activity on tap.
 */
package com.mivorio.dev672710.app691068;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen listing the app's items; a tap opens the item's activity.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity
{
    /**
     * The item activities, as class names relative to the package.
     */
    protected abstract String[] getItemClasses();

    @Override
    protected void initLayout()
    {
        setContentView(R.layout.dashboard_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This must follow super.onCreate, which applies the theme, and the RecyclerView exists
        // only once initViews has set dashboard_main.
        initViews();

        // Any display mode other than 0 yields the grid, so an unset preference, read as 1, starts
        // in grid mode.
        final RecyclerView recyclerView = findViewById(R.id.recycler);
        // Display mode 0 is a list, 1 a grid.
        recyclerView.setLayoutManager(OptionsMenuHandler.getDisplayMode(this) == 0
                ? new LinearLayoutManager(this) : new ColumnGridLayoutManager(this, 2));
        recyclerView.setAdapter(new ItemAdapter(getItemClasses()));
    }

    private final class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        private final String[] itemClasses;

        ItemAdapter(final String[] itemClasses)
        {
            this.itemClasses = itemClasses;
        }

        @Override
        public int getItemCount()
        {
            return itemClasses.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
        {
            // ViewHolder is abstract, hence the empty anonymous subclass; the item layout's root
            // must be a TextView for the cast in onBindViewHolder.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dashboard_item, parent, false)) {};
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
        {
            // The entry "Gallery142570" gives the class name package + ".Gallery142570".
            final ComponentName component = new ComponentName(getPackageName(), getPackageName() + "." + itemClasses[position]);
            final PackageManager packageManager = getPackageManager();
            CharSequence title;
            try
            {
                // Each item shows the title its screen has in the manifest.
                title = packageManager.getActivityInfo(component, 0).loadLabel(packageManager);
            }
            catch (PackageManager.NameNotFoundException e)
            {
                // Without a manifest entry the raw class name is shown, and a tap still tries to
                // start that component.
                title = itemClasses[position];
            }
            ((TextView) holder.itemView).setText(title);
            // The listener is replaced on every bind, so a recycled row opens the component of its
            // new position.
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                    Navigator.open(MivorioRecyclerActivity.this, new Intent().setComponent(component));
                }
            });
        }
    }
}
